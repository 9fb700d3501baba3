/*
 * Builds the row shown for one map layer: a transparent panel with a shape icon, a fixed-width
 * caption holding the layer's name, and a lock icon when the layer is locked. Selection changes
 * paint the row with the style's selection colour. update re-reads the name, and the visibility,
 * open and element callbacks do nothing here.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;

/**
 * Компонент слоя. Используется в LayerManager.
 *
 * <p><b>Конструкторы этого класса принимают объект Layer</b>
 *
 */
public class LayerComponent implements GroupComponent {

    /**
     * Fixed caption width in pixels, so the lock icons of all layer rows line up.
     */
    private final static int CAPTION_WIDTH = 180;
    protected Layer layer;
    protected JComponent component;
    private JLabel caption;
    private Style style;
    private boolean isLock;

    /**
     * Конструктор принимающий Layer
     *
     * @param layer слой
     */
    public LayerComponent(Layer layer, Style style, boolean isLock) {
        this.layer = layer;
        this.isLock = isLock;
        // The style must be set before createComponent, which reads icons and fonts from it.
        setStyle(style);
        createComponent();
    }

    private void createComponent() {
        component = new JPanel();
        GroupLayout layout = new GroupLayout(component);
        component.setOpaque(false);
        component.setLayout(layout);

        JLabel lockIcon;

        // An unlocked layer still gets an empty label, so the layout always has three columns.
        if (isLock) {
            lockIcon = new JLabel(style.getLMLockIcon());
        } else {
            lockIcon = new JLabel();
        }

        JLabel shapeIcon = new JLabel(style.getLMShapeIcon());
        caption = new JLabel(layer.getLayerDescriptor().getName());
        caption.setOpaque(false);

        caption.setFont(getStyle().getPlainFont(style.getLMFontSize()));

        // Minimum, preferred and maximum are all 180, so the caption neither grows nor shrinks
        // with the name.
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(shapeIcon).addComponent(caption,
                CAPTION_WIDTH, CAPTION_WIDTH, CAPTION_WIDTH).addComponent(lockIcon));

        layout.setVerticalGroup(layout.createParallelGroup().addComponent(shapeIcon).addComponent(caption).addComponent(
                lockIcon));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update() {
        // Only the caption text is refreshed; the icons and lock state stay as built.
        caption.setText(layer.getLayerDescriptor().getName());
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
        return layer;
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
        // Anything other than a Layer is rejected; the caption keeps the old name until update is
        // called.
        if (object instanceof Layer) {
            layer = (Layer) object;
        } else {
            throw new UnsupportedOperationException("LayerComponent accepts only Layer as object");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVisibleChange(GroupElement sender) {
        // не используется
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOpenChange(GroupElement sender) {
        // не используется
    }

    @Override
    public void onSelectedChange(GroupElement sender) {
        // The panel must be opaque for the background colour to be painted; when deselected it
        // turns transparent again and the colour no longer shows.
        if (sender.isSelected()) {
            component.setOpaque(true);
            component.setBackground(style.getLayerManagerSelectionColor());
        } else {
            component.setOpaque(false);
        }

        component.repaint();
    }

    @Override
    public void addElement(GroupElement group, GroupElement element, int index) {
        // не используется
    }

    @Override
    public void moveElement(GroupElement group, GroupElement element, int index) {
        // не используется
    }

    @Override
    public void removeElement(GroupElement group, GroupElement element) {
        // не используется
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isLock() {
        return isLock;
    }
}
