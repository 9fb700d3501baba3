/*
 * Per-layer geometry mapping, applied by the qt transform to each main geometry.
 */
package ru.pellatec.qt;

import com.vividsolutions.jts.geom.Geometry;

public interface GeometryTransform {
    
    Geometry transform(long layerId, Geometry geometry);
    
}
