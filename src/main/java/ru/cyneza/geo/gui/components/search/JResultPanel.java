/*
 * Search-results panel that is built lazily. The constructor only creates the card container and
 * stores its collaborators. initialize() lays out a scrolling card list in the centre, a message
 * area on top and an advertising label at the bottom, then registers listeners. When a card
 * changes state it is scrolled into view if it is open, and the top separator lines of it and its
 * successor are recomputed. The background image is rebuilt on each resize and painted beneath the
 * children. Cards removed by clearCardsList are kept so that leaving favourites mode can restore
 * them.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.LazyInitializationBean;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.gui.JAdvertizingLabel;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.components.event.card.CardAdapter;
import ru.cyneza.geo.gui.components.event.card.CardEvent;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCardsPanel;
import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.gui.components.searchresult.JResultScrollPane;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.JStartWorkOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JNiceOrganizationCardBuilder;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;

public class JResultPanel extends JPanel implements LazyInitializationBean {
    private static final long serialVersionUID = -8900437979342798915L;

    private Image backgroundImage;

    private JOrganizationCardsPanel content;

    private JAdvertizingLabel advert;

    private JPanel helpPanel = new JPanel();

    private boolean favoriteMode;

    private static final Logger logger = LoggerFactory.getLogger(JResultPanel.class);

    private DaoManagerFactory daoManagerFactory;

    private Style style;

    private SearchComponent searchComponent;

    private JNiceOrganizationCardBuilder cardBuilder;

    private boolean initialized;

    /**
     * Snapshot taken by clearCardsList. It stays null until the first clear, and in that case
     * leaving favourites mode leaves the list empty.
     */
    private List<JOrganizationCard> previusCards;

    private ResourceContainer resourceContainer = (ResourceContainer) Application.getBean("resourceContainer");

    private JResultScrollPane contentScroll;

    /**
     * Creates only the card container. advert and contentScroll stay null until initialize() runs,
     * so getAdvertizingBlock returns null before that.
     */
    public JResultPanel(Style style, DaoManagerFactory daoManagerFactory, SearchComponent searchComponent) {
        content = new JOrganizationCardsPanel(daoManagerFactory);
        this.setDaoManagerFactory(daoManagerFactory);
        this.setStyle(style);
        this.setSearchComponent(searchComponent);
        initialized = false;
    }

    private void init() {
        advert = new JAdvertizingLabel(getStyle(), getSearchComponent());

        this.setOpaque(false);

        Style style = getStyle();

        contentScroll = new JResultScrollPane(content, style);
        contentScroll.setAutoscrolls(false);
        // Registered before any card exists, so it sees every later state change. updateStates
        // returns early for a card not yet in the panel.
        content.addActionListener(new CardAdapter() {
            @Override
            public void cardStateChanged(JResultCard card) {
                if (card.isOpen()) {
                    contentScroll.scrollComponentToVisible(card);
                }
                updateStates(card);
            }
        });
        // The right insets of the scroll pane, advert panel and help panel all equal the
        // result-panel shadow plus 2 px, so their right edges line up.
        contentScroll.setBorder(new EmptyBorder(0, 0, 0, style.getResultPanelShadow() + 2));
        JPanel advertPanel = new JPanel();
        advertPanel.setLayout(new BorderLayout());
        advertPanel.add(advert, BorderLayout.CENTER);

        advertPanel.setOpaque(false);
        advertPanel.setBorder(new CompoundBorder(new EmptyBorder(0, style.getPlashWidth() + style.getPlashShadowWeight() + 3, 15, getStyle()
                .getResultPanelShadow() + 2), new LineBorder(new Color(0xf6f6f6))));

        helpPanel.setBorder(new EmptyBorder(0, style.getPlashWidth() + style.getPlashShadowWeight() + 2, 0, getStyle().getResultPanelShadow() + 2));
        helpPanel.setOpaque(false);
        helpPanel.setLayout(new BorderLayout());

        this.setLayout(new BorderLayout());
        this.add(helpPanel, BorderLayout.NORTH);
        this.add(advertPanel, BorderLayout.SOUTH);
        this.add(contentScroll, BorderLayout.CENTER);

        // The background depends on the panel size, so it is rebuilt on every resize. Before the
        // first resize backgroundImage is null.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                createBackground();
                repaint();
            }
        });
    }

    /**
     * Only the changed card or its successor gains a top line. For example, with cards A, B, C and
     * A closed, opening B draws B's line and hides C's. If A is open, B gets no line of its own.
     * Closing B clears B's line and draws C's. Every card involved is cast, so all must be
     * JSimpleOrganizationCard instances.
     */
    protected void updateStates(JResultCard card) {
        JSimpleOrganizationCard prevCard = null;
        JSimpleOrganizationCard currCard = null;
        JSimpleOrganizationCard nextCard = null;

        int index = content.findCard(card);

        if (index == -1) {
            // card has not been added to the panel yet
            return;
        }

        if (index > 0) {
            prevCard = (JSimpleOrganizationCard) content.getCard(index - 1);
        }
        currCard = (JSimpleOrganizationCard) card;
        if (index < content.getCardCount() - 1) {
            nextCard = (JSimpleOrganizationCard) content.getCard(index + 1);
        }

        // Reset first, so a card that closes, or that opens just below another open card, ends up
        // without a line.
        currCard.setDrawTopLine(false);

        if (card.isOpen()) {
            if (prevCard == null || !prevCard.isOpen()) {
                currCard.setDrawTopLine(true);
            }
            if (nextCard != null) {
                nextCard.setDrawTopLine(false);
            }
        }
        else {
            if (nextCard != null) {
                nextCard.setDrawTopLine(true);
            }
        }
    }

    public void addBottomBanners() {
        throw new UnsupportedOperationException();
    }

    /**
     * Opens a DAO manager and adds one start-work card per organization from
     * getToStartSearchBanner, in the order returned. The manager is closed after the loop.
     */
    public void addStartWorkCards() {
        DaoManagerDesktop manager = getDaoManagerFactory().createDaoManager();
        OrganizationDao dao = manager.getOrganizationDao();
        for (Organization o : dao.getToStartSearchBanner()) {
            content.addCard(new JStartWorkOrganizationCard(o, getStyle()));
        }
        manager.close();
    }

    private void createBackground() {
        // Skips zero-sized states, such as before the first layout, and keeps the previous image
        // if there is one.
        if (this.getHeight() <= 0 || this.getWidth() <= 0) {
            return;
        }
        Style style = getStyle();
        // Used both as the x offset and as the amount subtracted from the width argument. For
        // example, plash width 200, shadow weight 10 and result shadow 6 give shiftX 204.
        int shiftX = style.getPlashWidth() + style.getPlashShadowWeight() - style.getResultPanelShadow();
        backgroundImage = JDecoration.getStandartBackground(this.getWidth(), this.getHeight(), this.getWidth() - shiftX, this.getHeight()
                + 25, 24, 19, 2, 9, 10, new Color(0xf6f6f6), new Color(0xeeeeee), shiftX, -25);
    }

    public void addOrganization(Organization organization) {
        // Requires setCardBuilder to have been called first. Each card gets its own clone() of the
        // builder rather than the shared instance.
        content.addCard(new JSimpleOrganizationCard(organization, getStyle(), cardBuilder.clone()));
    }

    public JOrganizationCard getCard(int index) {
        return content.getCard(index);
    }

    public int getCardCount() {
        return content.getCardCount();
    }

    public JAdvertizingLabel getAdvertizingBlock() {
        return advert;
    }

    public void clearCardsList() {
        // Copied into a new list before the container is cleared, so the snapshot survives the
        // clearing. Each call replaces the previous snapshot, so clearing again while favourites
        // are shown overwrites the saved results.
        previusCards = new ArrayList<JOrganizationCard>(getCards());
        content.clearCardsList();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawn here, before Swing paints the child components, so the cards and panels appear on
        // top of the image.
        g.drawImage(backgroundImage, 0, 0, this);
    }

    public void setResultMessagePanel(JPanel panel) {
        // Passing null just empties the message area. A non-null panel is made opaque and given a
        // grey background.
        helpPanel.removeAll();
        if (panel != null) {
            helpPanel.add(panel, BorderLayout.CENTER);
            panel.setOpaque(true);
            panel.setBackground(new Color(0xe3e3e3));
        }
    }

    public JPanel getHelpPanel() {
        return helpPanel;
    }

    public void addCardActionListener(CardEvent l) {
        content.addActionListener(l);
    }

    public boolean isFavoritesMode() {
        return favoriteMode;
    }

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
        // Entering favourites mode only records the flag. Leaving it empties the container and
        // re-adds the cards saved by the last clearCardsList, in their saved order.
        if (!favoriteMode) {
            content.clearCardsList();
            if (previusCards != null) {
                for (JOrganizationCard card : previusCards) {
                    content.addCard(card);
                }
            }
        }
    }

    public void removeCard(Organization favorite) {
        content.removeCardWith(favorite);
    }

    public List<JOrganizationCard> getCards() {
        return content.getCards();
    }

    public void endSearch() {
        // nothing to do here
    }

    public void beginSearch() {
        // nothing to do here
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public JNiceOrganizationCardBuilder getCardBuilder() {
        return cardBuilder;
    }

    public void setCardBuilder(JNiceOrganizationCardBuilder cardBuilder) {
        this.cardBuilder = cardBuilder;
    }

    @Override
    public void initialize() {
        // A second call throws. The flag is set only after init() returns, so if init() throws the
        // bean stays uninitialized.
        if (initialized) {
            throw new IllegalStateException("Bean alredy initalized");
        }
        init();
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public JOrganizationCardsPanel getContent() {
        return content;
    }

}
