/*
 * Builds map geometries from a JTS shape, a Feature or a numeric feature type, and initializes an
 * existing geometry.
 */
package ru.cyneza.geo.geom;

import ru.cyneza.geo.geom.feature.Feature;

public interface GeometryFactory {
    Geometry<?> createGeometry(com.vividsolutions.jts.geom.Geometry jtsGeom);

    Geometry<?> createGeometry(Feature feature);

    Geometry<?> createGeometry(int featureType);

    void initializeGeometry(Geometry<?> jtsGeom);
}
