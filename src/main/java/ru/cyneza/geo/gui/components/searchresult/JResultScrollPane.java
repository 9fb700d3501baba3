package ru.cyneza.geo.gui.components.searchresult;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.gui.style.Style;

/**
 * Scroll pane of the result cards: no border, transparent, vertical scrolling only, as wide as
 * the search panel.
 */
public class JResultScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final Style style;

    public JResultScrollPane(Component content, Style style) {
        super(content, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
        this.style = style;
        setOpaque(false);
        getViewport().setOpaque(false);
        setBorder(null);
        // Each arrow or wheel step scrolls 16 pixels.
        getVerticalScrollBar().setUnitIncrement(16);
    }

    /**
     * As wide as the search panel above it (the style's result panel width).
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(style.getResultPanelWidth(), super.getPreferredSize().height);
    }

    /**
     * Scrolls so that the whole component (a card inside the content) is visible.
     */
    public void scrollComponentToVisible(Component component) {
        Component view = getViewport().getView();
        if (view instanceof JComponent) {
            // getBounds is relative to the card's parent, so it is converted from there into the
            // view's coordinates. The component must have a parent.
            Rectangle bounds = SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), view);
            ((JComponent) view).scrollRectToVisible(bounds);
        }
    }
}
