/*
 * Contract for a store of layer groups and layer descriptors, together with their
 * geometry-descriptor and style containers. Create, merge and remove cover both kinds.
 */
package ru.cyneza.geo.layers.container;

import java.util.List;

import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

public interface LayersContainer {
    GDContainer getGDContainer();

    StyleContainer getStyleContainer();

    List<LayerGroup> getLayerGroups();

    LayerGroup createLayerGroup();

    void mergeLayerGroup(LayerGroup layerGroup);

    List<LayerDescriptor> getLayerDescriptors();

    LayerDescriptor createLayerDescriptor();

    void removeLayerDescriptor(LayerDescriptor layerDescriptor);

    void mergeLayerDescriptor(LayerDescriptor layerDescriptor);

    /**
     * The context type is left to each implementation; DataBaseLayersContainer accepts only a
     * DaoManager and requires it before any data call.
     */
    void setContext(Object context);

    void resetContext();

    void removeLayerGroup(LayerGroup layerGroup);

    void close();
}
