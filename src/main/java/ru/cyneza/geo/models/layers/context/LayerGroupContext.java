/*
 * A named group of layer contexts plus a free-form attribute map, with the layer list held by
 * reference as given.
 */
package ru.cyneza.geo.models.layers.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayerGroupContext implements Serializable {

    private final String groupName;
    private final List<LayerContext> layersContext;
    /**
     * Created eagerly, so unlike LayerContext, getAttribute never meets a null map.
     */
    private Map<String, Object> attributes = new HashMap<String, Object>();

    public LayerGroupContext(String groupName, List<LayerContext> layersContext) {
        this.groupName = groupName;
        this.layersContext = layersContext;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<LayerContext> getLayersContext() {
        return layersContext;
    }

    public void setAttribute(String name, Object object) {
        attributes.put(name, object);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
