/*
 * Read-only view of one stored geometry with its id, type, label, points, height and extra-data
 * writer.
 */
package ru.pellatec.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

public interface GeoGeometry {

	long getId();

	Long getGeoobjectId();

	GeometryType getGeometryType();

	String getLabel();

	Geometry getGeometry();

	Point getInternalPoint();

	Double getGeometryHeight();

	ContextWriter getContextWriter();

}
