/*
 * Lookup service that CAD tools use to find geometry near a point, under a point or inside an
 * envelope, plus a list of geometry always included.
 */
package ru.cyneza.geo.cad.utils;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.utils.MapPoint;

public interface GeometryProvider {

	List<ProvidedGeometry> getCoordinatesNear(MapPoint point, double distance);

	Geometry<?> getGeometry(MapPoint point);

	List<Geometry<?>> getGeometry(Envelope envelope);

	void addAlwaysProvidedGeometry(Geometry<?> geometry);
	
	void clearAlwaysProvidedGeometry();

}
