/*
 * Layer that tracks chosen geometry ids and returns the geometries carrying them.
 */
package ru.cyneza.geo.layers;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;

public interface ElectedLayer extends Layer {

    void addElectedGeometry(Long id);

    void removeElectedGeometry(Long id);

    void removeAll();

    List<Geometry<?>> getAllElectedGeometry();
}
