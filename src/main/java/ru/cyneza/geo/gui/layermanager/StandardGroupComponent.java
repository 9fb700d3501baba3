/*
 * Default group component: wraps any object in a transparent panel holding a left-aligned label
 * with the object's toString text. Selection is the only event it reacts to, switching the panel
 * between an opaque black background and transparent. Visibility, open, add, remove, move and
 * update do nothing. setObject and setComponent only replace fields, so the label keeps the text
 * it got at construction.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;

public class StandardGroupComponent implements GroupComponent {

    protected JComponent component;
    protected Object object;

    public StandardGroupComponent(Object object) {
        this.object = object;
        // The panel is built once, here, and toString is called on object, so object must be
        // non-null.
        createJComponent();
    }

    private void createJComponent() {
        component = new JTransparentPanel();
        // Zero horizontal and vertical gaps keep the label flush in the row.
        component.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        component.add(new JLabel(object.toString()));
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public void setComponent(JComponent component) {
        this.component = component;
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public void onVisibleChange(GroupElement sender) {
    }

    @Override
    public void onOpenChange(GroupElement sender) {
    }

    @Override
    public void onSelectedChange(GroupElement sender) {
        if (sender.isSelected()) {
            // The black background is painted only while the panel is opaque; turning opacity off
            // hides the colour without clearing it.
            this.component.setOpaque(true);
            this.component.setBackground(Color.black);
        } else {
            this.component.setOpaque(false);
        }
        // Repaints so the selection change shows at once.
        this.component.repaint();
    }

    @Override
    public void update() {
    }

    @Override
    public void addElement(GroupElement group, GroupElement element, int index) {
    }

    @Override
    public void removeElement(GroupElement group, GroupElement element) {
    }

    @Override
    public void moveElement(GroupElement group, GroupElement element, int index) {
    }

}
