/*
 * Shows search results as a scrollable column of estate and organization cards over a painted
 * background, with a strip of round room-type markers to the left of the visible estate cards. The
 * constructor only stores collaborators, and initialize() builds the Swing layout once; cards must
 * be added after that, because updateViewport reads contentScroll, which init creates. Adding
 * cards, scrolling, viewport changes and opening or closing a card all lead to updateViewport,
 * which recomputes the marker positions and redraws the marker image. A resize rebuilds the
 * background image, and paintComponent draws both cached images beneath the child components.
 * clearCardsList keeps a snapshot of the shown cards, and setFavoriteMode(false) restores it.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.LazyInitializationBean;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JAdvertizingLabel;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.components.event.card.CardAdapter;
import ru.cyneza.geo.gui.components.event.card.CardEvent;
import ru.cyneza.geo.gui.components.searchresult.JEstateCard;
import ru.cyneza.geo.gui.components.searchresult.JEstateCardsPanel;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.gui.components.searchresult.JResultScrollPane;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleEstateCard;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.JStartWorkEstateCard;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JEstateCardBuilder;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JNiceOrganizationCardBuilder;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.plugin.estate.EstateRoomType;

public class JEstateResultPanel extends JPanel implements LazyInitializationBean {
	private static final long serialVersionUID = -7727451566634072107L;
	private Image backgroundImage;
	private Image roomPointsImage;
	/**
	 * Created when the field is initialized, so it exists before initialize(), but it only becomes
	 * visible once init wraps it in contentScroll.
	 */
	private JEstateCardsPanel content = new JEstateCardsPanel();
	private JAdvertizingLabel advert;

	private JPanel helpPanel = new JPanel();

	private JResultScrollPane contentScroll;

	/**
	 * One marker to draw: y is the card's top edge measured from the top of the viewport, plus the
	 * room type whose colors and label are painted there.
	 */
	private class RoomPoint {
		public int y;
		public EstateRoomType estateRoomType;
	}

	/**
	 * Cleared and rebuilt on every updateViewport call and read only by createRoomPoints.
	 */
	private List<RoomPoint> roomsPoints = new ArrayList<RoomPoint>();

	/**
	 * Colors indexed by room type: gradient start, gradient end, card color.
	 */
	private int[][] colorSchema = {
			{0xFEF8B9, 0xFFC000, 0xFFFCDA},
			{0xDDFFB4, 0x71E500, 0xF0FFDE},
			{0xCDFFFA, 0x18FFC6, 0xE8FFFD},
			{0xF9B4FF, 0xC712FB, 0xFDE7FF},
			{0xC2CFFF, 0x1264FB, 0xE5EBFF},
			{0xFFB4B4, 0xFB1212, 0xFFE7E7},
			{0xFFE5B4, 0xFF7E00, 0xFFF6E4},
			{0xFBFFB4, 0xFCFF00, 0xFEFFE7}
	};

	/**
	 * Only stored; switching it off is what restores the snapshot of previous cards.
	 */
	private boolean favoriteMode;

	private SearchComponent searchComponent;

	private DaoManagerFactory daoManagerFactory;

	private Style style;

	private JNiceOrganizationCardBuilder jNiceOrganizationCardBuilder;

	private JEstateCardBuilder jEstateCardBuilder;

	/**
	 * Stops initialize() from building the layout and listeners a second time.
	 */
	private boolean initialized;
	private ResourceContainer resourceContainer = (ResourceContainer) Application.getBean("resourceContainer");

	private static final Logger logger = LoggerFactory.getLogger(JEstateResultPanel.class);

	/**
	 * Builds no child components; layout, scroll pane and listeners are deferred to initialize().
	 */
	public JEstateResultPanel(SearchComponent searchComponent, DaoManagerFactory daoManagerFactory, Style style) {
		this.searchComponent = searchComponent;
		setDaoManagerFactory(daoManagerFactory);
		setStyle(style);
		initialized = false;
	}

	private void init() {
		setOpaque(false);
		Style style = getStyle();
		advert = new JAdvertizingLabel(getStyle(), searchComponent);
		contentScroll = new JResultScrollPane(content, getStyle());
		// Opening a card changes its height and moves every card below it, so the markers are
		// recomputed after the open card is scrolled into view.
		content.addActionListener(new CardAdapter() {

			@Override
			public void cardStateChanged(JResultCard card) {
				if (card.isOpen()) {
					contentScroll.scrollComponentToVisible(card);
				}
				updateViewport();
			}
		});

		// The right inset of shadow width plus 2 keeps the cards clear of the background's shadow
		// edge.
		contentScroll.setBorder(new EmptyBorder(0, 0, 0, style.getResultPanelShadow() + 2));
		// The scrollbar listener and the viewport listener both call updateViewport, so the
		// markers follow the cards while scrolling.
		contentScroll.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				updateViewport();
			}
		});

		contentScroll.getViewport().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				updateViewport();
			}
		});

		JPanel advertPanel = new JPanel();
		advertPanel.setLayout(new BorderLayout());
		advertPanel.add(advert, BorderLayout.CENTER);
		advertPanel.setOpaque(false);
		// The left inset of plash width plus plash shadow plus 3 leaves room for the marker strip
		// drawn by createRoomPoints; 15 px pads the top and bottom.
		advertPanel.setBorder(new CompoundBorder(new EmptyBorder(15, style.getPlashWidth() + style.getPlashShadowWeight() + 3, 15, getStyle().getResultPanelShadow() + 2),
				new LineBorder(new Color(0xf6f6f6))));

		// Uses the same left inset as the cards, plus 2, so the message panel lines up with the
		// column below it.
		helpPanel.setBorder(new EmptyBorder(0, style.getPlashWidth() + style.getPlashShadowWeight() + 2, 0, getStyle().getResultPanelShadow() + 2));
		helpPanel.setOpaque(false);
		helpPanel.setLayout(new BorderLayout());

		setLayout(new BorderLayout());
		add(helpPanel, BorderLayout.NORTH);
		add(advertPanel, BorderLayout.SOUTH);
		add(contentScroll, BorderLayout.CENTER);

		// The background image is sized to the panel, so it is rebuilt on every resize.
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				createBackground();
				repaint();
			}
		});

		addBottomBanners();
	}

	/**
	 * Places a room type marker next to each visible estate card where the room type changes.
	 */
	public void updateViewport() {
		roomsPoints.clear();
		EstateRoomType roomType = null;
		// The view position tells how far the content is scrolled; subtracting it turns a card's y
		// into viewport coordinates, for example 340 - 300 = 40.
		Point offset = contentScroll.getViewport().getViewPosition();
		for (int i = 0; i < content.getCardCount(); i++) {
			JResultCard card = content.getCard(i);
			if (card instanceof JEstateCard) {
				JEstateCard estateCard = (JEstateCard) card;
				// A card with no estate, response or room type gets no marker and leaves roomType
				// unchanged.
				if (estateCard.getEstate() != null && estateCard.getEstate().getEstateResponse() != null && estateCard.getEstate().getEstateResponse().getEstateRoomType() != null) {
					int cardY = estateCard.getY() - offset.y;
					// Only cards whose top edge lies between 0 and the scroll pane height get a
					// marker; a card partly scrolled off the top gets none.
					if (cardY >= 0 && cardY <= contentScroll.getHeight()) {
						// A marker is added only when the type differs from the last marked card,
						// so visible cards of types 1, 1, 2, 1 get markers on the first, third and
						// fourth.
						if (roomType == null || estateCard.getEstate().getEstateResponse().getEstateRoomType().getType().intValue() != roomType.getType().intValue()) {
							RoomPoint rp = new RoomPoint();
							rp.y = cardY;
							rp.estateRoomType = estateCard.getEstate().getEstateResponse().getEstateRoomType();
							roomsPoints.add(rp);
							roomType = rp.estateRoomType;
						}
					}
				}
			}
		}
		// The image is regenerated from the new points before the repaint.
		roomPointsImage = createRoomPoints();
		repaint();
	}

	public void addStartWorkCards() {
		content.addCard(new JStartWorkEstateCard(null, getStyle()));
	}

	public void addBottomBanners() {
		// Advertising banners are no longer served (OrganizationDao.getToBottomSearchBanner is
		// deprecated), so the results are shown without them.
	}

	private void createBackground() {
		// A BufferedImage cannot be made with a zero size, so the previous image, or null, is kept
		// until a real resize.
		if (getHeight() <= 0 || getWidth() <= 0) {
			return;
		}
		Style style = getStyle();
		// For example, a plash width of 30, a plash shadow of 5 and a result shadow of 6 give
		// shiftX = 29, which offsets the background horizontally.
		int shiftX = style.getPlashWidth() + style.getPlashShadowWeight() - style.getResultPanelShadow();
		this.backgroundImage = JDecoration.getStandartBackground(getWidth(), getHeight(), getWidth() - shiftX, getHeight() + 25, 24, 19, 2, 9, 10, new Color(0xf6f6f6), new Color(0xeeeeee),
				shiftX, -25);
	}

	public void addEstate(EstateDesktop estate) {
		// Each card receives a clone instead of the shared builder.
		JSimpleEstateCard card = new JSimpleEstateCard(estate, searchComponent, getStyle(), getJEstateCardBuilder().clone());
		card.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The card color is column 2 of colorSchema indexed by room type, so the estate must have
		// a response and a room type, and the type must lie in 0..7; unlike updateViewport, no
		// nulls are tolerated here.
		card.setCardColor(new Color(colorSchema[card.getEstate().getEstateResponse().getEstateRoomType().getType()][2]));

		content.addCard(card);
		// validate lays out the new card so its getY is current before updateViewport reads card
		// positions.
		this.validate();
		updateViewport();
	}

	public void addOrganization(Organization organization) {
		JOrganizationCard card = new JSimpleOrganizationCard(organization, getStyle(), getJNiceOrganizationCardBuilder().clone());
		card.setAlignmentX(Component.LEFT_ALIGNMENT);

		content.addCard(card);
		this.validate();
		updateViewport();
	}

	public void addOrganization(Organization organization, boolean open) {
		JSimpleOrganizationCard card = new JSimpleOrganizationCard(organization, getStyle(), getJNiceOrganizationCardBuilder().clone());
		card.setAlignmentX(Component.LEFT_ALIGNMENT);

		content.addCard(card);
		// The card is toggled only after it is added to content, so the panel's card listener sees
		// the open state.
		if (open) {
			card.toggleCard();
		}
		this.validate();
		updateViewport();
	}

	public JResultCard getCard(int index) {
		return content.getCard(index);
	}

	public List<? extends JResultCard> getCards() {
		return content.getCards();
	}

	public int getCardCount() {
		return content.getCardCount();
	}

	public JAdvertizingLabel getAdvertizingBlock() {
		return advert;
	}

	public void clearCardsList() {
		// This snapshot is what setFavoriteMode(false) later puts back.
		previusCards = new ArrayList<JResultCard>(getCards());
		content.clearCardsList();
	}

	private List<JResultCard> previusCards;

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The background is drawn first, and the marker strip is drawn on top at the panel's left
		// edge.
		g.drawImage(backgroundImage, 0, 0, this);
		g.drawImage(roomPointsImage, 0, 0, this);
	}

	private BufferedImage createRoomPoints() {
		if (getHeight() <= 0) {
			return null;
		}
		Style style = getStyle();
		// The strip is only plash width plus plash shadow wide and as tall as the panel; returns
		// null when the height is zero.
		BufferedImage pointsImage = new BufferedImage(style.getPlashWidth() + style.getPlashShadowWeight(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = pointsImage.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setFont(getStyle().getBoldFont(12f));

		for (int i = 0; i < roomsPoints.size(); i++) {
			RoomPoint rp = roomsPoints.get(i);
			// Each marker is a translucent dark ring at 2 px and then at 1 px as a shadow, a white
			// 20 px disc, then a gradient ring and the short type label.
			g2.setStroke(new BasicStroke(2f));
			g2.setColor(new Color(0, 0, 0, 50));
			g2.drawOval(1, rp.y + 1, 22, 22);
			g2.setStroke(new BasicStroke(1f));
			g2.setColor(new Color(0, 0, 0, 10));
			g2.drawOval(1, rp.y + 1, 22, 22);
			g2.setColor(Color.WHITE);
			g2.fillOval(2, rp.y + 2, 20, 20);

			// The ring gradient runs vertically over 20 px from column 0 to column 1 of
			// colorSchema for the marker's room type, which must lie in 0..7.
			g2.setPaint(new GradientPaint(0, rp.y, new Color(colorSchema[rp.estateRoomType.getType()][0]), 0, rp.y + 20, new Color(colorSchema[rp.estateRoomType.getType()][1])));

			g2.setStroke(new BasicStroke(3f));
			g2.drawOval(3, rp.y + 3, 18, 18);

			g2.setColor(Color.BLACK);
			g2.drawString(EstateRoomType.toShortString(rp.estateRoomType.getType()), 5, rp.y + 17);
		}

		g2.setStroke(new BasicStroke(1f));
		// Releases the graphics context; the image is complete and is returned for painting.
		g2.dispose();
		return pointsImage;
	}

	/**
	 * @param panel
	 */
	public void setResultMessagePanel(JPanel panel) {
		// Any earlier message panel is removed; passing null just leaves the area empty.
		helpPanel.removeAll();
		if (panel != null) {
			helpPanel.add(panel, BorderLayout.CENTER);
			// The given panel is forced opaque with a gray background so it stands out over the
			// painted background.
			panel.setOpaque(true);
			panel.setBackground(
					new Color(0xe3e3e3));
		}

	}

	/**
	 * @return the help panel
	 */
	public JPanel getHelpPanel() {
		return helpPanel;
	}

	/**
	 * @param l
	 */
	public void addCardActionListener(CardEvent l) {
		content.addActionListener(l);
	}

	/**
	 * @return the favoriteMode
	 */
	public boolean isFavoriteMode() {
		return favoriteMode;
	}

	/**
	 * @param favoriteMode
	 *            the favoriteMode to set
	 */
	public void setFavoriteMode(boolean favoriteMode) {
		this.favoriteMode = favoriteMode;
		// Turning the mode on only sets the flag; turning it off replaces the cards with the
		// snapshot. The snapshot is kept, so each later call re-adds the same cards.
		if (!favoriteMode) {
			content.clearCardsList();
			if (previusCards != null) {
				for (JResultCard card : previusCards) {
					content.addCard(card);
				}
			}
		}
	}

	/**
	 * @param favorite
	 */
	public void removeCard(EstateDesktop favorite) {
		// Removal is matched inside the cards panel by the given estate.
		content.removeCard(favorite);
	}

	/**
	 * @return the daoManagerFactory
	 */
	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	/**
	 * @param daoManagerFactory
	 *            the daoManagerFactory to set
	 */
	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}

	/**
	 * @return the style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * @return the jNiceOrganizationCardBuilder
	 */
	public JNiceOrganizationCardBuilder getJNiceOrganizationCardBuilder() {
		return jNiceOrganizationCardBuilder;
	}

	/**
	 * @param niceOrganizationCardBuilder
	 *            the jNiceOrganizationCardBuilder to set
	 */
	public void setJNiceOrganizationCardBuilder(JNiceOrganizationCardBuilder niceOrganizationCardBuilder) {
		jNiceOrganizationCardBuilder = niceOrganizationCardBuilder;
	}

	/**
	 * @return the jEstateCardBuilder
	 */
	public JEstateCardBuilder getJEstateCardBuilder() {
		return jEstateCardBuilder;
	}

	/**
	 * @param estateCardBuilder
	 *            the jEstateCardBuilder to set
	 */
	public void setJEstateCardBuilder(JEstateCardBuilder estateCardBuilder) {
		jEstateCardBuilder = estateCardBuilder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.cyneza.geo.app.LazyInitializationBean#initialize()
	 */
	@Override
	public void initialize() {
		if (initialized) {
			// A second call is rejected so that listeners and child components are not added
			// twice.
			throw new IllegalStateException("Bean alredy initialized");
		}
		init();
		initialized = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ru.cyneza.geo.app.LazyInitializationBean#isInitialized()
	 */
	@Override
	public boolean isInitialized() {
		return initialized;
	}
}
