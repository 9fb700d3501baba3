/*
 * A GeometryFactory that can be told which geometry class to use for a given JTS geometry class.
 */
package ru.cyneza.geo.geom;

public interface PrototypedGeometryFactory extends GeometryFactory {
    void setPrototype(Class<? extends com.vividsolutions.jts.geom.Geometry> jtsType, Class<? extends Geometry<?>> geomType);
}
