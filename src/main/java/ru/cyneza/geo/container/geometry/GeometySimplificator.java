/*
 * Unwraps single-member JTS collections into their lone member and leaves every other geometry
 * unchanged; JTS multi-geometries are collections too, so a one-part MultiPolygon becomes a
 * Polygon.
 */
package ru.cyneza.geo.container.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;

public class GeometySimplificator {

    public Geometry simplify(Geometry geometry) {
        if (geometry instanceof GeometryCollection) {
            GeometryCollection collection = (GeometryCollection) geometry;
            if (collection.getNumGeometries() == 1) {
                return geometry.getGeometryN(0);
            }
        }
        return geometry;
    }

}
