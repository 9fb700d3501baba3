/*
 * Plain holder pairing a layer name with its list of primitives; it is not a JPA entity. The
 * constructor keeps the caller's list as given, so later changes to that list show through
 * getPrimitives.
 */
package ru.cyneza.geo.models.infrastructure;

import java.util.List;

import ru.cyneza.geo.models.infrastructure.primitive.Primitive;

public class PrimitiveLayer {

    private List<Primitive> primitives;

    private String layerName;

    /**
     * Leaves both fields null until the setters are called.
     */
    public PrimitiveLayer() {}

    public PrimitiveLayer(String layerName, List<Primitive> primitives) {
        this.primitives = primitives;
        this.layerName = layerName;
    }

    public List<Primitive> getPrimitives() {
        return primitives;
    }

    public void setPrimitives(List<Primitive> primitives) {
        this.primitives = primitives;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }
}
