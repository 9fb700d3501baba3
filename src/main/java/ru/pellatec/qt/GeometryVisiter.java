/*
 * Callback for the qt reader: the layer count once, then each geometry with its metadata map.
 */
package ru.pellatec.qt;

import com.vividsolutions.jts.geom.Geometry;

import java.util.Map;

public interface GeometryVisiter {

    void visitLayerCount(int layerCount);
    
    void visitGeometry(Map<Integer, Object> metadata, Geometry geometry);
    
}
