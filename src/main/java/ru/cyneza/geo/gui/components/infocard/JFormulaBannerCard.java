/*
 * Shows a draggable banner with a logo near a target point on the map, joined to that point by a
 * needle. The constructor loads one organization by a fixed id, and a click inside the logo area
 * starts a search for it. setOrientation must run before setLocation or painting, because it sets
 * the target and infoPanelOffset that both read. The panel's bounds are the smallest box holding
 * the target and the logo panel. Mouse points are compared with getX() plus the panel's position,
 * so handlers expect points in the parent's coordinates.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.MapPoint;

/**
 * Класс определяет видимый на местности баннер, по щелчку на котором запускается поиск организации.
 */
@Deprecated
public class JFormulaBannerCard extends JAbstractCard implements MouseListener, MouseMotionListener {

	/** Тень */
	protected static final int shadowWidth = 11;
	
	/** Панель баннера (кликабельная зона) */
	private JPanel infoPanel = new JPanel();

	/**
	 * previosX and previosY hold the last arguments given to setLocation, so the next call can
	 * apply only the change; startX and startY hold the location when a drag began.
	 */
	private int previosX;
	private int previosY;
	private int startX;
	private int startY;

	/**
	 * Mouse position when the drag began; dragging stays true from a press inside the banner until
	 * the release.
	 */
	private int   dragAtX;
	private int   dragAtY;
	private boolean dragging = false;
	
	/** Точка целевого объекта */
	private Point target;
	
	/**
	 * Offset of the logo panel's top-left corner from the target point; stays null until the first
	 * setOrientation call.
	 */
	private Point infoPanelOffset;
	private static final int yStartOffset = -40;
	private static final int xStartOffset = 0;
	
	/** Фон */
    private BufferedImage background = null;
	
    private MapPoint mapTarget;
    
    /** Картинка */
	private BufferedImage image;
    
	/** Карта; баннер скрывается при большой высоте обзора */
	private JMap map;
	/**
	 * The banner is hidden when map.getHeightOnTheEarth() is above this value.
	 */
	private static final double MAX_VISIBLE_HEIGHT = 102000.0;
	/**
	 * While true, setVisible(true) is turned into setVisible(false).
	 */
	private boolean hideBanner;
	
	/** Организация */
	private Organization formula;

	/** Style */
	private Style style;
	
	/** DaoManagerFactory */
	private DaoManagerFactory daoManagerFactory;
	
	/** SearchComponent */
	private SearchComponent searchComponent;
	
	/**
	 * Конструктор
	 */
	public JFormulaBannerCard(Style style, DaoManagerFactory daoManagerFactory, SearchComponent searchComponent) {
		// Style is set before init, which reads the logo from it, and the factory is set before
		// findFormula, which uses it.
		this.setStyle(style);
		this.setDaoManagerFactory(daoManagerFactory);
		this.setSearchComponent(searchComponent);
		// Not opaque, so the parent shows through outside the rounded outline and the needle.
		setDoubleBuffered(false);
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		init();
		this.hideBanner = false;
		this.findFormula();
	}
	
	/**
	 * With a null layout the logo panel is placed only by setLocation, and its preferred size is
	 * the logo's size.
	 */
	private void init() {
		infoPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		infoPanel.setOpaque(false);
		setLayout(null);
		add(infoPanel);
		this.image = this.getStyle().getFormulaMapLogo();
		infoPanel.setPreferredSize(new Dimension(this.image.getWidth(), this.image.getHeight()));
	}
	
	/** {@inheritDoc} */
	@Override 
	public void setOrientation(final Point target) {
		JUtils.executeOrInvokeLater(new Runnable() {
			
			@Override
			public void run() {
				// On later calls the earlier offset is kept; setLocation(0, 0) with previos at
				// zero gives no shift and only re-centers the bounds on the new target.
				if (JFormulaBannerCard.this.target != null) {
					JFormulaBannerCard.this.target = target;
					JFormulaBannerCard.this.previosX = 0;
					JFormulaBannerCard.this.previosY = 0;
					JFormulaBannerCard.this.setLocation(JFormulaBannerCard.this.previosX, JFormulaBannerCard.this.previosY);
				} else {
					JFormulaBannerCard.this.target = target;
					JFormulaBannerCard.this.infoPanel.setLocation(0, 0);
					JFormulaBannerCard.this.infoPanel.setSize(JFormulaBannerCard.this.infoPanel.getPreferredSize());
					// Default place is centered above the target with a 40 px gap; for a 100x60
					// logo, yOffset = -100 and xOffset = -50.
					int yOffset = -JFormulaBannerCard.this.infoPanel.getHeight() + JFormulaBannerCard.yStartOffset;
					int xOffset = -JFormulaBannerCard.this.infoPanel.getWidth() / 2 + JFormulaBannerCard.xStartOffset;
					// If the target is closer to the top than the banner's height plus the gap,
					// the banner goes 40 px below it instead.
					if (target.y < -yOffset) {
						yOffset = 40;
					}
					// If the target is closer to the left edge than half the width, the banner
					// starts at the target and extends right.
					if (target.x < -xOffset) {
						xOffset = 0;
					}
					JFormulaBannerCard.this.infoPanelOffset = new Point(xOffset, yOffset);
					JFormulaBannerCard.this.previosX = 0;
					JFormulaBannerCard.this.previosY = 0;
					JFormulaBannerCard.this.setLocation(JFormulaBannerCard.this.previosX, JFormulaBannerCard.this.previosY);
				}
				
				// hideBanner is set before setVisible, because the overridden setVisible reads it;
				// a null map also hides the banner.
				if (JFormulaBannerCard.this.map != null && !(JFormulaBannerCard.this.map.getHeightOnTheEarth() > JFormulaBannerCard.MAX_VISIBLE_HEIGHT)) {
					JFormulaBannerCard.this.hideBanner = false;
					JFormulaBannerCard.this.setVisible(true);
				} else {
					JFormulaBannerCard.this.hideBanner = true;
					JFormulaBannerCard.this.setVisible(false);
				}
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	protected void paintComponent(Graphics g) {
		// The logo is drawn at the logo panel's position, in this card's coordinates.
		if(this.image != null) {
			g.drawImage(this.image, this.infoPanel.getX(), this.infoPanel.getY(), this);
		}

        // Drawing goes through a copy of the Graphics, which is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsConfiguration gc = g2d.getDeviceConfiguration();

		// The outline is built once and cached; setLocation clears the cache so each move rebuilds
		// it.
		if (background == null) {
			BufferedImage img = gc.createCompatibleImage(getWidth(),
	                getHeight(), Transparency.TRANSLUCENT);
	        Graphics2D g2 = img.createGraphics();
	        g2.setRenderingHint(
	            RenderingHints.KEY_ANTIALIASING,
	            RenderingHints.VALUE_ANTIALIAS_ON
	        );
	        // The shadowWidth terms cancel, so the rounded box is the panel's width and height
	        // minus one, with 23 px corner arcs.
	        Area shape = new Area(new RoundRectangle2D.Double(
	        		infoPanel.getX(), infoPanel.getY(),
	        		infoPanel.getWidth() - shadowWidth + shadowWidth - 1,
	        		infoPanel.getHeight() - 1, 23, 23));
	        // arrow from the banner center to the target point
			int arrowX1 = this.target.x - getX();
			// The target is moved into this card's coordinates by subtracting its location.
			int arrowY1 = this.target.y - getY();
			// Second end of the needle: the center of the rounded box.
			int arrowX2 = infoPanel.getX() + (infoPanel.getWidth() - shadowWidth + shadowWidth - 1) / 2;
			int arrowY2 = infoPanel.getY() + (infoPanel.getHeight() - 1) / 2;
			// The float cast makes this a float division; a target straight above or below gives
			// an infinite slope and an angle of 90 degrees.
			float slope = (float) (arrowY1 - arrowY2) / (arrowX1 - arrowX2);
			float angle = (float) (Math.atan(slope) * 180 / Math.PI);
			GeneralPath arrow = new GeneralPath();
			arrow.moveTo(arrowX1, arrowY1);
			// The needle's two base corners lie 25 px from the box center, at right angles to the
			// line; with angle 0 they are (cx, cy - 25) and (cx, cy + 25).
			arrow.lineTo(arrowX2 + 25 * Math.cos((angle - 90) * Math.PI / 180.0), arrowY2 + 25 * Math.sin((angle - 90) * Math.PI / 180.0));
			arrow.lineTo(arrowX2 + 25 * Math.cos((angle + 90) * Math.PI / 180.0), arrowY2 + 25 * Math.sin((angle + 90) * Math.PI / 180.0));
			arrow.closePath();
			// Adding the needle to the box gives one outline with no seam between them.
			shape.add(new Area(arrow));
	        
	        // The shape is only stroked, with a one-pixel black line at alpha 120, and is not
	        // filled.
	        g2.setStroke(new BasicStroke(1));
	        g2.setColor(new Color(0, 0, 0, 120));
	        g2.draw(shape);
	        g2.dispose();
			
			g2d.drawImage(img, 0, 0, this);
			background = img;
		}
		else {
			g2d.drawImage(background, 0, 0, this);
		}
		g2d.dispose();
	}
	

	/** {@inheritDoc} */
	@Override public void setLocation(int x, int y) {
		background = null;
		// Only the change since the last call moves the logo relative to the target; the target
		// itself stays fixed.
		infoPanelOffset.x += x - previosX;
		infoPanelOffset.y += y - previosY;
		int left   = Math.min(infoPanelOffset.x, 0);
		int right  = Math.max(infoPanelOffset.x + infoPanel.getWidth(), 0);
		int top    = Math.min(infoPanelOffset.y, 0);
		int bottom = Math.max(infoPanelOffset.y + infoPanel.getHeight(), 0);
		// For offset (-50, -100) and a 100x60 logo, bounds are (target.x - 50, target.y - 100,
		// 100, 100) and the panel sits at (0, 0).
		setBounds(left + target.x, top + target.y, right - left, bottom - top);
		infoPanel.setLocation(infoPanelOffset.x - left, infoPanelOffset.y - top);
		infoPanel.setSize(infoPanel.getPreferredSize());
		previosX = x;
		previosY = y;
	}
	
	/**
	 * Определяет организацию по id
	 */
	private void findFormula() {
		// One lookup per instance; the DAO manager is closed right after, and a missing record
		// leaves formula null.
		final int FORMULA_ID = 3129;
		DaoManagerDesktop dm = this.getDaoManagerFactory().createDaoManager();
		this.formula = dm.findById(Organization.class, Long.valueOf(FORMULA_ID));
		dm.close();
	}
	
	/** Попадает ли точка мыши в область баннера (без тени) */
	private boolean isBuildingMouseEvent(Point mouse) {
		// A hidden banner never takes mouse events.
		if (!isVisible()) {
			return false;
		}
		boolean inInfoPanel = true;
		if (mouse.x < getX() + infoPanel.getX()) {
			inInfoPanel = false;
		} else if (mouse.y < getY() + infoPanel.getY()) {
			inInfoPanel = false;
		} else if (mouse.x > getX() + infoPanel.getX() + infoPanel.getWidth() - shadowWidth) {
			inInfoPanel = false;
		} else if (mouse.y > getY() + infoPanel.getY() + infoPanel.getHeight()) {
			inInfoPanel = false;
		}
		return inInfoPanel;
	} 
	
	/** {@inheritDoc} */
	@Override 
	public void mouseClicked(MouseEvent e) {
		if (dragging) {
			return;
		}
		// if inside info panel consume event
		if (isBuildingMouseEvent(e.getPoint())) {
			if (this.formula != null) {
				// The map interactor is turned off before the search for the organization starts.
				this.getSearchComponent().getWorker().getMapInteractor().setEnable(false);
				this.getSearchComponent().searchByOrganization(this.formula);
			}
			// The event is consumed even when no organization was found.
			e.consume();
		}
	}
	
	/** {@inheritDoc} */
	@Override public void setMapTarget(MapPoint mapTarget) {
		this.mapTarget = mapTarget;
	}
	
	/** {@inheritDoc} */
	@Override public void mouseEntered(MouseEvent e) {}
	
	/** {@inheritDoc} */
	@Override public void mouseExited(MouseEvent e) {}
	
	/** {@inheritDoc} */
	@Override 
	public void mousePressed(MouseEvent e) {
		// if interest event not dragging and pressed inside info panel:
		// consume event and start dragging
		if (!dragging && isBuildingMouseEvent(e.getPoint())) {
			dragging = true;
			dragAtX = e.getX();
			dragAtY = e.getY();
			// previos is set to the current bounds, so the first drag call shifts the banner by
			// exactly the mouse movement; pressing at (200, 150) and dragging to (210, 155) shifts
			// it by (10, 5).
			previosX = getX();
			previosY = getY();
			startX = previosX;
			startY = previosY;
			e.consume();
		}
	}
	
	/** {@inheritDoc} */
	@Override 
	public void mouseReleased(MouseEvent e) {
		// if dragging event consume stop dragging
		if (dragging) {
			dragging = false;
			e.consume();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void mouseDragged(MouseEvent e) {
		// if dragging event consume event and drag form
		if (dragging) {
			// Location is the start position plus the total mouse movement since the press, not
			// the last step.
			setLocation(startX + e.getX() - dragAtX, startY + e.getY() - dragAtY);
			e.consume();
		}
	}
	
	/** {@inheritDoc} */
	@Override public void mouseMoved(MouseEvent e) {}

	public JPanel getInfoPanel() {
		return infoPanel;
	}

	public Point getTarget() {
		return target;
	}

	/** {@inheritDoc} */
	@Override
	public MapPoint getMapTarget() {
		return mapTarget;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isNeedleEnabled() {
		// The needle is always drawn for this card.
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public void onClose() {
	}

	/**
	 * setOrientation reads the map to decide visibility, so the map must be set before that call
	 * takes effect.
	 */
	public void setMap(JMap map) {
		this.map = map;
	}

	/** {@inheritDoc} */
	@Override public void setVisible(boolean flag) {
		// A banner hidden for height stays hidden even when setVisible(true) is called.
		flag = flag && !hideBanner;
		super.setVisible(flag);
	}
	
	/**
	 * @return the style
	 */
	public Style getStyle() {
		return this.style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(Style style) {
		// The logo is read from the style only in init, so a later style change does not replace
		// the image.
		this.style = style;
	}

	/**
	 * @return the daoManagerFactory
	 */
	public DaoManagerFactory getDaoManagerFactory() {
		return this.daoManagerFactory;
	}

	/**
	 * @param daoManagerFactory the daoManagerFactory to set
	 */
	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		// The factory is used only by findFormula, which runs once in the constructor.
		this.daoManagerFactory = daoManagerFactory;
	}

	/**
	 * @return the searchComponent
	 */
	public SearchComponent getSearchComponent() {
		return this.searchComponent;
	}

	/**
	 * @param searchComponent the searchComponent to set
	 */
	public void setSearchComponent(SearchComponent searchComponent) {
		// The search component is read on each click, so a new one is used from the next click on.
		this.searchComponent = searchComponent;
	}
}
