/*
 * Collects geometries per layer id, saves them, and builds one spatial index per layer.
 */
package ru.pellatec.geometry;

import java.io.IOException;
import java.util.Map;

import ru.pellatec.rtree.STRtree;

public interface GeometryStorage {

	void addGeometry(long layerId, GeoGeometry geometry);
	
	void save() throws IOException;
	
	Map<Long, STRtree> getIndexes();
}
