/*
 * A top-level serializable wrapper holding the list of layer-group contexts, stored by reference
 * as passed.
 */
package ru.cyneza.geo.models.layers.context;

import java.io.Serializable;
import java.util.List;

public class LayersContext implements Serializable {

    private List<LayerGroupContext> listGroupContext;

    public LayersContext(List<LayerGroupContext> listGroupContext) {
        this.listGroupContext = listGroupContext;
    }

    public List<LayerGroupContext> getListGroupContext() {
        return listGroupContext;
    }
}
