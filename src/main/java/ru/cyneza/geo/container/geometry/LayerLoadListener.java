/*
 * Callback receiving a layer descriptor together with the geometry list just loaded for it.
 */
package ru.cyneza.geo.container.geometry;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public interface LayerLoadListener {

    public void layerGeometriesLoaded(LayerDescriptor descriptor, List<Geometry<?>> geometries);

}
