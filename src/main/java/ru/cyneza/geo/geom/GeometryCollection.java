/*
 * A geometry over a JTS GeometryCollection that also iterates its member geometries.
 */
package ru.cyneza.geo.geom;

public interface GeometryCollection extends Geometry<com.vividsolutions.jts.geom.GeometryCollection>, Iterable<Geometry<?>> {
    Geometry<?>[] getGeometries();
}
