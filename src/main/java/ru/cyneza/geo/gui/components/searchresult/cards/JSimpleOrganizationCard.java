/*
 * Collapsible organization result card whose title and body a JNiceOrganizationCardBuilder builds
 * into this panel. The body is created synchronously on the first open and is afterwards only
 * shown or hidden, and the builder is told the open state each time. Toggling revalidates the
 * nearest viewport, or the root, and notifies the shared card listener, and on opening it also
 * passes the organization for its article. A static listener collection hears about every
 * initialized instance. Painting and background creation have empty bodies here.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JViewport;

import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JNiceOrganizationCardBuilder;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;

/**
 * Простая карта вывода информации об организации<br>
 * 
 */
public class JSimpleOrganizationCard extends JOrganizationCard {

    private static final Color BORDER_COLOR = new Color(5592405);
    /**
     * Static, shared by every instance and separate from the estate card's collection.
     */
    private static final Collection<CreateInstanceListener> createInstanceListeners = new ArrayList<CreateInstanceListener>();

    private boolean open;
    private Image backgroundImage;
    private StandardMouseAction standardMouseAction;

    private boolean drawTopLine = false;
    
    /**
     * Bound to the organization at construction; whether its content is null marks whether the
     * body has been built.
     */
    protected JNiceOrganizationCardBuilder builder;

    public JSimpleOrganizationCard(Organization organization, Style style, JNiceOrganizationCardBuilder cardBuilder) {
        super(organization, style);
        this.builder = cardBuilder;
        cardBuilder.setOrganization(organization);
    }
    
    @Override
    public void initialize(int width) {
        // super runs first, so a repeated call throws before the title or listeners are created
        // again.
        super.initialize(width);
        standardMouseAction = new StandardMouseAction();
        builder.assignContainer(this, width);
        builder.createTitle(standardMouseAction);
        // Collapsed at start: no body is built, but the builder still receives the closed state.
        setOpen(false);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                createBackground();
                repaint();
            }
        });
        fireInstanceCreate(this);
    }

    @Override
    public void toggleCard() {
        setOpen(!open);
        Container parent = this;
        while (parent.getParent() != null && !(parent instanceof JViewport)) {
            parent = parent.getParent();
        }
        parent.validate();
        // This needs the listener set by the containing panel, and the article notification
        // follows only when the card opens.
        getListener().notifyCardStateChanged(this);
        if (open) {
            getListener().notifyToArticle(getOrganization());
        }
    }

    private void setOpen(boolean open) {
        this.open = open;
        // The body is built once, with the current listener, and validated so its layout is ready
        // before it becomes visible.
        if (open && builder.getContent() == null) {
            builder.createContent(getListener());
            builder.getContent().validate();
        }
        if (builder.getContent() != null) {
            builder.getContent().setVisible(open);
        }
        // Called on every state change, including the initial close made during initialize.
        builder.setCardOpenState(open);
    }

    private void createBackground() {
    }

    /**
     * Empty override, so neither a background image nor the panel's default background is painted.
     */
    @Override
    protected void paintComponent(Graphics g) {
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    private class StandardMouseAction extends MouseAdapter {

        private Cursor cursorHand;
        private Cursor cursorDefault;

        public StandardMouseAction() {
            cursorHand = getStyle().getHandCursor();
            cursorDefault = getStyle().getDefaultCursor();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            toggleCard();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            setCursor(cursorHand);
            ((JComponent) e.getSource()).setForeground(new Color(2127286));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setCursor(cursorDefault);
            ((JComponent) e.getSource()).setForeground(Color.BLACK);
        }

    }

    private static void fireInstanceCreate(JSimpleOrganizationCard instance) {
        for (CreateInstanceListener listener : createInstanceListeners) {
            listener.onIntanceCreate(instance);
        }
    }

    public static void addCreateInstanceListener(CreateInstanceListener listener) {
        createInstanceListeners.add(listener);
    }

    public static void removeCreateInstanceListener(CreateInstanceListener listener) {
        createInstanceListeners.remove(listener);
    }

    public void setDrawTopLine(boolean draw) {
        this.drawTopLine = draw;
    }

}
