/*
 * Group component for the top of the layer-manager tree. It has no Swing component or object of
 * its own, and every callback except moveElement does nothing. moveElement forwards a move of a
 * layer-group element to the LayerManager, reordering that LayerGroup to the given index. Moves of
 * any other kind of element are ignored.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.JComponent;

import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.LayerGroup;

public class RootGroupComponent implements GroupComponent {
    private LayerManager layerManager;

    public RootGroupComponent(LayerManager layerManager) {
        setLayerManager(layerManager);
    }

    @Override
    public JComponent getComponent() {
        // Null here, as is getObject, so callers cannot draw or inspect the root like an ordinary
        // element.
        return null;
    }

    @Override
    public Object getObject() {
        return null;
    }

    @Override
    public void setComponent(JComponent component) {
    }

    @Override
    public void setObject(Object object) {
    }

    @Override
    public void update() {
    }

    @Override
    public void addElement(GroupElement group, GroupElement element, int index) {
    }

    @Override
    public void moveElement(GroupElement group, GroupElement element, int index) {
        // Only LayerGroupComponent children are reordered; the cast below relies on such a
        // component's object being a LayerGroup.
        if(element.getGroupComponent() instanceof LayerGroupComponent) {
            getLayerManager().moveLayerGroup((LayerGroup) element.getGroupComponent().getObject(), index);
        }
    }

    @Override
    public void onOpenChange(GroupElement sender) {
    }

    @Override
    public void onSelectedChange(GroupElement sender) {
    }

    @Override
    public void onVisibleChange(GroupElement sender) {
    }

    @Override
    public void removeElement(GroupElement group, GroupElement element) {
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }
}
