/*
 * Shows one map toolbar at a time through a CardLayout, each card built from a
 * MapToolBarComponent's north and center parts. resetTo wraps a component in its own card the
 * first time it is seen, remembers the card name, switches to it, resizes, and then tells every
 * ToolBarListener; removeComponent takes the card away again. When the current component has no
 * background of its own, paint draws a decorated image behind the children first.
 */
package ru.cyneza.geo.gui.carcase.map;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;

public class JMapToolBar extends JPanel {

    /**
     * Component whose card is showing; null until the first resetTo, or after the current one is
     * removed.
     */
    protected MapToolBarComponent currentComponent;

    private BufferedImage backgroundImage;

    private Style style;

    private final CardLayout cardLayout;

    /**
     * Card name for each component already wrapped, so a later resetTo reuses its card.
     */
    private final Map<MapToolBarComponent, String> toolBars;

    private List<ToolBarListener> listeners;

    /**
     * Counter behind card names; it starts at 0, so the first card is toolbar#1.
     */
    private int lastToolBarNumber;

    public JMapToolBar() {
        setOpaque(false);
        setDoubleBuffered(false);
        toolBars = new HashMap<MapToolBarComponent, String>();
        listeners = new ArrayList<ToolBarListener>();
        cardLayout = new CardLayout();
        setLayout(cardLayout);
    }

    private String insertComponent(final MapToolBarComponent component) {
        final JPanel container = new JTransparentPanel();
        container.setLayout(new BorderLayout());
        container.add(component.getCenterComponent(), BorderLayout.CENTER);
        container.add(component.getNorthComponent(), BorderLayout.NORTH);
        // The name comes from a running counter, so each card gets a name not used before.
        final String componentName = "toolbar#" + (++lastToolBarNumber);
        add(container, componentName);
        toolBars.put(component, componentName);
        return componentName;
    }

    private void updateSize(final MapToolBarComponent component) {
        // Minimum width follows the center part's preferred width and minimum height the north
        // part's preferred height, e.g. a 300-wide center and a 40-high north give 300 x 40.
        setMinimumSize(new Dimension(component.getCenterComponent().getPreferredSize().width, component.getNorthComponent().getPreferredSize().height));
    }

    public MapToolBarComponent getCurrentComponent() {
        return currentComponent;
    }

    @Override
    public void paint(final Graphics g) {
        // The background goes under the children because super.paint runs after it.
        if (currentComponent != null && !currentComponent.hasBackgorund()) {
            // The image is built lazily once and then reused; it is not rebuilt when the size
            // changes.
            if (backgroundImage == null) {
                createBackground();
            }
            g.drawImage(backgroundImage, 0, 0, null);
        }
        super.paint(g);
    }

    private void createBackground() {
        // With no size yet the image stays null, so a later paint tries again.
        if (getHeight() <= 0 || getWidth() <= 0) {
            return;
        }
        final Style style = getStyle();
        // The decoration is offset horizontally by the plash width plus its shadow, minus the
        // result-panel shadow, all taken from the style, which must be set before painting.
        final int shiftX = style.getPlashWidth() + style.getPlashShadowWeight() - style.getResultPanelShadow();
        backgroundImage = JDecoration.getStandartBackground(getWidth(), getHeight(), getWidth() - shiftX, getHeight(), 24, 19, 2, 9,
                10, new Color(0xF6F6F6), new Color(0xEEEEEE), shiftX, -1);
    }

    public void removeComponent(final MapToolBarComponent component) {
        if (currentComponent == component) {
            currentComponent = null;
        }
        // The card's container is found as the north part's parent; it is removed from this panel
        // and its layout.
        final java.awt.Component container = component.getNorthComponent().getParent();
        if (container != null) {
            remove(container);
        }
        toolBars.remove(component);
        repaint();
    }

    public void resetTo(final MapToolBarComponent component) {
        // Re-selecting the current component does nothing, so listeners are not notified again.
        if (currentComponent == component) {
            return;
        }
        String toolBarName = toolBars.get(component);
        if (toolBarName == null) {
            toolBarName = insertComponent(component);
        }
        cardLayout.show(this, toolBarName);
        currentComponent = component;
        updateSize(component);
        // validate applies the new minimum size before repainting; listeners hear of the change
        // only after the card is shown.
        validate();
        repaint();
        for (final ToolBarListener l : listeners) {
            l.componentChanged(component);
        }
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(final Style style) {
        this.style = style;
    }

    public void addListener(final ToolBarListener listener) {
        this.listeners.add(listener);
    }
}
