/*
 * Elected vector layer with no added behaviour; it only forwards the descriptor.
 */
package ru.cyneza.geo.layers;

import ru.cyneza.geo.models.layers.LayerDescriptor;

public class BusinessGeometryLayer extends ElectedVectorGeometryLayer {

    public BusinessGeometryLayer(LayerDescriptor descriptor) {
        super(descriptor);
    }
}
