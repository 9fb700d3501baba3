/*
 * Builds the row shown for a layer group in the layer manager: a folder icon, a fixed-width
 * caption holding the group name, and a lock icon when locked. Unlike the layer row it copies
 * visibility and open state from the tree element into the LayerGroup. It also turns add, move and
 * remove events into LayerManager calls when a layer row is placed in, moved within or taken out
 * of a group row. Selection is drawn with the style's selection colour.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.LayerGroup;

/**
 * Компонент группы слоёв. Используется в LayerManager.
 *
 * <p><b>Конструкторы этого класса принимают объект LayerGroup</b>
 *
 */
public class LayerGroupComponent implements GroupComponent {

    /**
     * Caption width in pixels; fixed so group rows line up among themselves.
     */
    private final static int CAPTION_WIDTH = 190;
    protected LayerGroup layerGroup;
    protected JComponent component;
    private JLabel caption;
    private Style style;
    private LayerManager layerManager;
    private boolean isLock;

    /**
     * Конструктор принимающий LayerGroup
     *
     * @param layerGroup группа слоёв
     */
    public LayerGroupComponent(LayerGroup layerGroup, Style style, LayerManager layerManager, boolean isLock) {
        this.layerGroup = layerGroup;
        this.isLock = isLock;
        // The manager and style are stored before createComponent, which reads the style.
        setLayerManager(layerManager);
        setStyle(style);
        createComponent();
    }

    private void createComponent() {
        component = new JPanel();
        GroupLayout layout = new GroupLayout(component);
        component.setOpaque(false);
        component.setLayout(layout);

        JLabel lockIcon;

        // An unlocked group gets an empty label so the three-column layout is kept.
        if (isLock) {
            lockIcon = new JLabel(style.getLMLockIcon());
        } else {
            lockIcon = new JLabel();
        }

        JLabel folderIcon = new JLabel(style.getLMFolderIcon());
        caption = new JLabel(layerGroup.getGroupName());
        caption.setOpaque(false);

        caption.setFont(getStyle().getPlainFont(style.getLMFontSize()));

        // Minimum, preferred and maximum are all 190, so the caption width never changes with the
        // group name.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(folderIcon).addComponent(caption,
                CAPTION_WIDTH, CAPTION_WIDTH, CAPTION_WIDTH).addComponent(lockIcon));

        layout.setVerticalGroup(layout.createParallelGroup().addComponent(folderIcon).addComponent(caption).addComponent(
                lockIcon));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getComponent() {
        return component;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getObject() {
        return layerGroup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setComponent(JComponent component) {
        this.component = component;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setObject(Object object) {
        if (object instanceof LayerGroup) {
            layerGroup = (LayerGroup) object;
        } else {
            // Non-LayerGroup objects are rejected; the caption keeps its text until update is
            // called.
            throw new UnsupportedOperationException("LayerGroupComponent accepts only LayerGroup as object");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVisibleChange(GroupElement sender) {
        // Copies the tree element's visible flag into the group model.
        layerGroup.setVisible(sender.isVisible());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOpenChange(GroupElement sender) {
        // Copies the tree element's expanded or collapsed state into the group model.
        layerGroup.setOpen(sender.isOpen());
    }

    @Override
    public void onSelectedChange(GroupElement sender) {
        // Selected rows become opaque so the background colour is painted; deselected rows turn
        // transparent.
        if (sender.isSelected()) {
            component.setOpaque(true);
            component.setBackground(style.getLayerManagerSelectionColor());
        } else {
            component.setOpaque(false);
        }

        component.repaint();
    }

    @Override
    public void update() {
        caption.setText(layerGroup.getGroupName());
    }

    @Override
    public void addElement(GroupElement group, GroupElement element, int index) {
        // Only a layer row dropped into a group row reaches the manager; a group placed in a
        // group, or any other pair, is ignored.
        if (group.getGroupComponent() instanceof LayerGroupComponent && element.getGroupComponent()
                instanceof LayerComponent) {
            // The casts match the checks above, since a LayerComponent returns its Layer and a
            // LayerGroupComponent its LayerGroup from getObject; the index is passed on unchanged.
            getLayerManager().addLayerToGroup((Layer) element.getGroupComponent().getObject(),
                    (LayerGroup) group.getGroupComponent().getObject(), index);
        }
    }

    @Override
    public void moveElement(GroupElement group, GroupElement element, int index) {
        // Same type filter as addElement; only layer rows moved within a group row are passed to
        // the manager.
        if (group.getGroupComponent() instanceof LayerGroupComponent && element.getGroupComponent()
                instanceof LayerComponent) {
            getLayerManager().moveLayerInGroup((Layer) element.getGroupComponent().getObject(),
                    (LayerGroup) group.getGroupComponent().getObject(), index);
        }
    }

    @Override
    public void removeElement(GroupElement group, GroupElement element) {
        // Only a layer row taken out of a group row is reported; the manager receives the layer
        // and its former group.
        if (group.getGroupComponent() instanceof LayerGroupComponent && element.getGroupComponent()
                instanceof LayerComponent) {
            getLayerManager().removeLayerFromGroup((Layer) element.getGroupComponent().getObject(),
                    (LayerGroup) group.getGroupComponent().getObject());
        }
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public boolean isLock() {
        return isLock;
    }
}
