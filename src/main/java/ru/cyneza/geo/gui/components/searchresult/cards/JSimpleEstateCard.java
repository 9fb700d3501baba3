/*
 * Collapsible estate result card whose title and body a JEstateCardBuilder builds into this panel.
 * The first open shows a loading panel and then creates the body. That happens directly when the
 * estate already has an id, and otherwise after extra estate data loads in a SwingWorker. Each
 * toggle revalidates the nearest viewport, or the topmost ancestor, and notifies the shared card
 * listener. A static listener collection hears about every initialized instance, and the
 * background image is redrawn whenever the card is resized.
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
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.JEstateCard;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JEstateCardBuilder;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.estate.EstateDesktop;

/**
 * Карта результата
 *
 *
 */
public class JSimpleEstateCard extends JEstateCard {

    /**
     * Static, so registered listeners hear about every initialized JSimpleEstateCard until they
     * are removed.
     */
    private static final Collection<CreateInstanceListener> createInstanceListeners = new ArrayList<CreateInstanceListener>();

    /**
     * Created lazily on the first open that finds no body, then reused.
     */
    private JComponent loadingPanel;

    private boolean open;

    private Image backgroundImage;

    private StandardMouseAction standardMouseAction;

    private SearchComponent searchPlugin;

    private Color cardColor = new Color(16119285);

    private JEstateCardBuilder builder;

    public JSimpleEstateCard(EstateDesktop estate, SearchComponent searchPlugin, Style style, JEstateCardBuilder cardBuilder) {
        super(estate);
        setStyle(style);
        this.builder = cardBuilder;
        // The builder is bound to the estate here, but it builds no components until initialize.
        cardBuilder.setEstate(estate);
        setSearchPlugin(searchPlugin);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(int width) {
        // super runs first, so a repeated call throws before any components or listeners are added
        // a second time.
        super.initialize(width);
        standardMouseAction = new StandardMouseAction();
        builder.assignContainer(this, width);
        builder.createTitle(standardMouseAction);
        // The card starts collapsed, and loading the body waits until the first open.
        setOpen(false);
        // The background image depends on the size and the open flag, so it is rebuilt on every
        // resize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                createBackground();
                repaint();
            }
        });
        fireInstanceCreate(this);
    }

    /**
     * Создание панели "идёт загрузка"
     *
     * @return
     */
    private JComponent createLoadingPanel() {
        final JComponent content = new JTransparentPanel();
        content.setBorder(new EmptyBorder(0, 6, 6, 6));
        final JLabel gif = new JLabel(getStyle().getLoadingProgress());
        gif.setText("Загрузка...");
        content.add(gif);
        return content;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toggleCard() {
        // Climbing stops at the first JViewport or at the root, so the validation covers the
        // scrolled content or the whole window.
        setOpen(!open);
        Container parent = this;
        while (parent.getParent() != null && !(parent instanceof JViewport)) {
            parent = parent.getParent();
        }
        parent.validate();
        // This needs the listener set by the containing panel; without it the call fails.
        getListener().notifyCardStateChanged(this);
    }

    private void setOpen(boolean open) {
        this.open = open;
        // On the first open without a body, the loading panel is shown, created once, and the load
        // starts.
        if (open && builder.getContent() == null) {
            if (loadingPanel == null) {
                loadingPanel = createLoadingPanel();
                add(loadingPanel);
            } else {
                loadingPanel.setVisible(true);
            }
            doLoadContent();
        } else {
            // Once the body exists, the loading panel stays hidden and only the body's visibility
            // follows the open flag. Before that, closing just hides the loading panel.
            if (builder.getContent() != null) {
                loadingPanel.setVisible(false);
                builder.getContent().setVisible(open);
            } else if (loadingPanel != null) {
                loadingPanel.setVisible(open);
            }
        }
    }

    private void doLoadContent() {
        // An estate that already has an id takes the direct path. Otherwise loadAdditionalInfoFor
        // runs in doInBackground, and createContent runs when that succeeds.
        if (getEstate().getId() != null) {
            createContent();
            return;
        }
        new SwingWorkerProcessBuilder(new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                loadContent();
                return null;
            }
        }).setActionOnSuccess(new Runnable() {
            @Override
            public void run() {
                createContent();
            }
        }).start();
    }

    /**
     * Создаёт содержимое карты
     */
    private void createContent() {
        // The body is built only when additional data is present. In either case the loading panel
        // is hidden and the listener is notified.
        if (getEstate().getEstateAdditionalResponse() != null) {
            builder.createContent(getListener());
        }
        loadingPanel.setVisible(false);
        setSize(getPreferredSize().width, 183);
        getListener().notifyCardStateChanged(this);
    }

    /**
     * Метод загрузки контента
     */
    private void loadContent() {
        searchPlugin.getEstateSearchWorker().loadAdditionalInfoFor(getEstate());
    }

    private void createBackground() {
        // The image reflects the open state at the moment of the resize that triggered the
        // rebuild.
        backgroundImage = JDecoration.getColoredCardBackground(getWidth(), getHeight(), cardColor, open, getStyle());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Nothing is drawn before the first resize creates an image, and super is not called, so
        // the panel's own background is never painted.
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOpen() {
        return open;
    }

    /**
     * Passed to the builder's createTitle. Releasing the mouse toggles the card, and hovering
     * switches the cursor and the foreground colour of the event's source component.
     */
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

    /**
     * Runs at the end of initialize, so listeners receive a fully built, collapsed card.
     */
    private static void fireInstanceCreate(JSimpleEstateCard instance) {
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

    public SearchComponent getSearchPlugin() {
        return searchPlugin;
    }

    public void setSearchPlugin(SearchComponent searchPlugin) {
        this.searchPlugin = searchPlugin;
    }

    /**
     * Takes effect at the next background rebuild, which happens on the next resize.
     */
    public void setCardColor(Color cardColor) {
        this.cardColor = cardColor;
    }

}
