/*
 * Copies the x and y of every coordinate of a JTS geometry into lists keyed by their
 * CoordinateSequence, in visit order, so a list index equals the filter's id. Each extract call
 * starts a fresh map, and other ordinates are dropped.
 */
package ru.cyneza.geo.cad.tools.editorpoints;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoordinateExtractor implements CoordinateSequenceFilter {
	private Map<CoordinateSequence, List<Coordinate>> coordinates;

	public Map<CoordinateSequence, List<Coordinate>> extract(Geometry g) {
		coordinates = new HashMap<CoordinateSequence, List<Coordinate>>();
		g.apply(this);
		return coordinates;
	}

	@Override
	public void filter(CoordinateSequence seq, int id) {
		List<Coordinate> list = coordinates.get(seq);
		if (list == null) {
			list = new ArrayList<Coordinate>();
			coordinates.put(seq, list);
		}
		list.add(new Coordinate(seq.getOrdinate(id, 0), seq.getOrdinate(id, 1)));
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public boolean isGeometryChanged() {
		// The pass only reads, so the geometry is not flagged as changed.
		return false;
	}
}
