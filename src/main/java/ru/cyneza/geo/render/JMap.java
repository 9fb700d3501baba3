package ru.cyneza.geo.render;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jdesktop.animation.timing.Animator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Polygon;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.managers.selection.MarkerManager;
import ru.cyneza.geo.managers.selection.SelectionManager;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.UserGCDescriptor;
import ru.cyneza.geo.render.anitamtion.FlyTimingTarget;
import ru.cyneza.geo.render.generalization.BasicMapGeneralizator;
import ru.cyneza.geo.render.generalization.GeneralizationProvider;
import ru.cyneza.geo.render.geom.advanced.StationPoint;
import ru.cyneza.geo.render.mapmouselisteners.DefaultMapInstrument;
import ru.cyneza.geo.render.strategy.MapRenderingStrategy;
import ru.cyneza.geo.utils.MapPoint;

/**
 * Map component - render the map. In 4geo all map is drawn by one component. Layer objects hosts just loaded map object provider providing that to map
 * as geometry collection.
 * 
 * If you extend JMap chek next methods: <code>resetMap</code>, <code>paintComponent</code>, <code>render</code>
 * 
 */
public class JMap extends JComponent implements InitializingBean {
	/**
	 * Static and public, so every JMap instance and the static helpers below log through this one
	 * logger.
	 */
	public static Logger logger = LoggerFactory.getLogger(JMap.class);
	/** Step size of map grid */
	private static final int GRID_STEP = 20000;
	/** Map grid color */
	private static final Color GRID_COLOR = new Color(203, 203, 203);
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** Current environment, independented by JMap dimensions */
	private Envelope envelope;
	/** Current view, generally differ from envelope */
	private Envelope rescaledEnvelope;
	/** Map coordinate shift relative to map border */
	private double worldShiftX;
	/** Map coordinate shift relative to map border */
	private double worldShiftY;
	/** Screen coordinate shift accumulated by continuous shifting */
	private int screenShiftX;
	/** Screen coordinate shift accumulated by continuous shifting */
	private int screenShiftY;
	/** List of connected layers out */
	private final List<Layer> layers = Collections.synchronizedList(new LinkedList<Layer>());
	/** List of connected layers out with labels as fake geometries */
	private final List<Layer> labelLayers = Collections.synchronizedList(new LinkedList<Layer>());
	/** Map magnification rate to real size */
	private double rate = 1;
	/** Map representation strategy */
	private MapRenderingStrategy mapRenderingStrategy;
	/** Envelope changed listeners */
	private List<EnvelopeChangedListener> envelopeChangedListeners = new LinkedList<EnvelopeChangedListener>();
	/** If false - doesn't draw specific map data and shows blank map */
	private boolean isActive = false;
	/** While shifting envelope by mouse use this value to not initiate HUGE geometry rescale actions */
	private int maxShiftX = Integer.MAX_VALUE;
	/** While shifting envelope by mouse use this value to not initiate HUGE geometry rescale actions */
	private int maxShiftY = Integer.MAX_VALUE;
	/** Custom color of highlighted objects */
	private Color highlightStroke = java.awt.Color.RED;
	/** Custom color of highlighted objects */
	private Color highlightFill = java.awt.Color.ORANGE;
	/** Selection manager object */
	private SelectionManager selectionManager;
	/** Marker manager object */
	private MarkerManager markerManager;
	/** List of all map-level painters */
	private List<MapTopPainter> mapTopPainters = new LinkedList<MapTopPainter>();
	/** Force rendering foreground logical objects which can be rendered only in certain layers */
	private final List<Geometry<?>> forcedRenderObjects = new ArrayList<Geometry<?>>();
	/** Marker image */
	private final BufferedImage markerImage;
	/** Height on the earth in metters, calculated on envelope change */
	private double heightOnTheEarth = 0;
	/** Current drawing mouse listner */
	private DefaultMapInstrument mouseListner;
	/** Animate flight while flight workflow */
	private Animator flyAnimator;
	/**
	 * Default map instrument. When no any selected instruments A 4geo uses default instrument.
	 */
	private DefaultMapInstrument defaultInstrument;
	/** Working instrument. When application set some working instrument, 4geo uses this one instead of default instrument. */
	private DefaultMapInstrument currentInstrument;
	/** All supported map instruments 4geo supported */
	private MapInstruments mapInstruments;
	/** Resolution for map shifting animation */
	private static final int FLY_RESOLUTION_MS = 50;
	/** Precalculated tan60 */
	private static final double TAN_60_GR = Math.tan(60d * Math.PI / 180d);
	/** All loggers on map */
	private List<List<String>> renderLoggers = Collections.synchronizedList(new ArrayList<List<String>>());
	/** Full extent */
	private Envelope fullExtent;
	/**
	 * Static and public, so a value assigned here is shared by every JMap instance.
	 */
	@Deprecated
	public static Class<? extends DefaultMapInstrument> defaultMapInstrumentClass;

	protected boolean testMode;
	protected BufferedImage testBuffer;

	protected static Double globalScale;
	protected ZoomStrategy zoomStrategy;
	protected Style style;
	protected GeneralizationProvider generalizationProvider;
	private Object flyMarker = new Object();
	private Integer selectionBuffer;

	/**
	 * Constructor. Just create an object
	 */
	public JMap(Style style) {
		// The style is set first because the marker image and background below are read from it.
		setStyle(style);
		testMode = false;
		markerImage = getStyle().getMapMarkger();
		zoomStrategy = new DefaultZoomStrategy(this);
		generalizationProvider = new BasicMapGeneralizator();
		// A non-zero size keeps the width/height divisions in fixAspectRatio and setEnvelope away
		// from 0/0 before the component is laid out.
		setBounds(0, 0, 1, 1);
		setBackground(style.getMapBackgorund());
		envelope = new Envelope(0, 0, 0, 0);
		registerActionMap();
		selectionBuffer = null;
	}

	/**
	 * Re-applies the current envelope so rate, shifts and aspect ratio follow the new component
	 * size, then lets the selection manager update its screen-side state.
	 */
	public void updateSize() {
		setEnvelope(envelope);
		repaint();
		if (selectionManager != null) {
			selectionManager.update();
		}
	}

	/**
	 * Reset map and re-rendering data using currrent rendering strategy to correct recalculate all rendering strategies cache
	 */
	public void resetMap() {
		// An inactive map has no strategy caches worth rebuilding, so the reset is skipped.
		if (!isActive) {
			return;
		}
		if (mapRenderingStrategy != null) {
			mapRenderingStrategy.reset();
			repaint();
		}
	}

	/**
	 * Paint map full map.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// In test mode drawing goes to testBuffer through render(), so normal Swing painting is
		// suppressed.
		if (testMode) {
			return;
		}
		super.paintComponent(g);

		// Inactive map: only the background is filled; layers, top painters, border and grid are
		// not drawn.
		if (!isActive) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
			return;
		}
		if (mapRenderingStrategy != null) {
			mapRenderingStrategy.render(g);
		}

		// Top painters run after the strategy so their output lies over the layer data; the border
		// and grid are drawn last of all.
		fireMapTopPaint((Graphics2D) g);
		drawBeautyThings((Graphics2D) g);
	}

	/**
	 * Draw things to make the map beautiful
	 */
	private void drawBeautyThings(Graphics2D g) {
		drawSmoothBorder(g);
		drawCoordinateGrid(g);
	}

	public Envelope getRescaledEnvelope() {
		return rescaledEnvelope;
	}

	/**
	 * Draw smooth border
	 */
	private void drawSmoothBorder(Graphics2D g) {
		Color[] borderColors = getStyle().getMapBorderColors();

		// rescaledEnvelope holds screen-scaled full extent values with Y already negated, so
		// adding the component height and the screen shift turns them into component pixels. The
		// extra pixel puts the rectangle just outside the data.
		int minX = (int) rescaledEnvelope.getMinX() - getScreenShiftX() - 1;
		int minY = (int) rescaledEnvelope.getMinY() + getScreenShiftY() + getHeight() - 1;

		int width = (int) rescaledEnvelope.getWidth() + 1;
		int height = (int) rescaledEnvelope.getHeight() + 1;

		// Each further color is drawn one pixel further out, so color 0 is the innermost ring.
		for (int i = 0; i < borderColors.length; ++i) {
			g.setColor(borderColors[i]);
			g.drawRect(minX - i, minY - i, width + i * 2, height + i * 2);
		}
	}

	/**
	 * Draws coordinate grid
	 */
	private void drawCoordinateGrid(Graphics g) {
		// The grid is laid out from the envelope and its world shifts; there is nothing to place
		// without one.
		if (envelope == null) {
			return;
		}

		g.setColor(GRID_COLOR);

		// One grid step of GRID_STEP map units in pixels; for example, at rate 0.001 lines are 20
		// pixels apart. A zero rate would put every line in the same place, so nothing is drawn.
		double gridStep = getRate() * GRID_STEP;

		if (gridStep == 0) {
			return;
		}

		// The full extent rectangle on screen, computed the same way as in drawSmoothBorder; grid
		// lines are broken around it so the grid shows only outside the data area.
		int clipRectX1 = (int) rescaledEnvelope.getMinX() - getScreenShiftX() - 1;
		int clipRectY1 = (int) rescaledEnvelope.getMinY() + getScreenShiftY() + getHeight() - 1;
		int clipRectX2 = clipRectX1 + (int) rescaledEnvelope.getWidth() + 1;
		int clipRectY2 = clipRectY1 + (int) rescaledEnvelope.getHeight() + 1;

		// The start is snapped down to a multiple of GRID_STEP in map units, so lines stay fixed
		// to map coordinates while panning. Y is negated because screen Y grows downward.
		double xMin = getRate() * (Math.floor(envelope.getMinX() / GRID_STEP) * GRID_STEP + getWorldShiftX()) - getScreenShiftX();
		double xMax = getRate() * (envelope.getMaxX() + getWorldShiftX()) - getScreenShiftX();
		double yMin = -(getRate() * (Math.floor(envelope.getMinY() / GRID_STEP) * GRID_STEP + getWorldShiftY())) + getScreenShiftY() + getHeight();
		double yMax = -(getRate() * (envelope.getMaxY() + getWorldShiftY())) + getScreenShiftY() + getHeight();

		int yMinInt = (int) yMin;
		int yMaxInt = (int) yMax;
		int xMinInt = (int) xMin;
		int xMaxInt = (int) xMax;

		// Vertical lines that cross the full extent rectangle are drawn in two pieces, above and
		// below it; the rest run full length.
		for (double x = xMin + gridStep; x < xMax; x += gridStep) {
			if (x > clipRectX1 && x < clipRectX2) {
				g.drawLine((int) x, yMinInt, (int) x, clipRectY2);
				g.drawLine((int) x, clipRectY1, (int) x, yMaxInt);
			} else {
				g.drawLine((int) x, yMinInt, (int) x, yMaxInt);
			}
		}

		// Y runs from yMin downward because yMin is the bottom edge in screen pixels.
		for (double y = yMin - gridStep; y > yMax; y -= gridStep) {
			if (y > clipRectY1 && y < clipRectY2) {
				g.drawLine(xMinInt, (int) y, clipRectX1, (int) y);
				g.drawLine(clipRectX2, (int) y, xMaxInt, (int) y);
			} else {
				g.drawLine(xMinInt, (int) y, xMaxInt, (int) y);
			}
		}
	}

	/**
	 * Repainting goes through the parent so the parent's painting of overlapping content is
	 * refreshed together with the map.
	 */
	@Override
	public void repaint() {
		if (getParent() != null) {
			getParent().repaint();
		} else {
			super.repaint();
		}
	}

	/**
	 * Create compatible image
	 * 
	 * @param width
	 *            image width
	 * @param height
	 *            image height
	 * @return new compatible image
	 */
	public CompatibleImage createCompatibleImage(int width, int height) {
		// A graphics configuration exists only once the component is displayable; before that a
		// premultiplied ARGB image is used.
		if (this.getGraphicsConfiguration() != null) {
			return new CompatibleImage(this.getGraphicsConfiguration().createCompatibleImage(width, height));
		} else {
			return new CompatibleImage(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE));
		}
	}

	/**
	 * Redner map in test mode.
	 */
	public void render() {
		// Test mode renders even when inactive. testBuffer is created only by setTestMode(true),
		// so this needs that call first.
		if (!isActive && !testMode) {
			return;
		}
		Graphics2D g = testBuffer.createGraphics();

		mapRenderingStrategy.render(g);
		fireMapTopPaint(g);

		// The buffer graphics is released before copying the buffer to the screen graphics.
		g.dispose();

		Graphics graphics = getGraphics();
		if (graphics != null) {
			graphics.drawImage(testBuffer, 0, 0, null);
			graphics.dispose();
		}
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
		if (testMode) {
			// getGraphics() returns null until the component is displayable, so test mode can only
			// be turned on after the map is shown. The buffer takes the size at this moment and
			// does not follow later resizes.
			testBuffer = ((Graphics2D) getGraphics()).getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight());
		}
	}

	/**
	 * Draw everything on the top of map
	 */
	private void fireMapTopPaint(Graphics2D g) {
		// Painters run in the order they were added; later ones draw over earlier ones.
		for (MapTopPainter mapTopPainter : mapTopPainters) {
			mapTopPainter.paint(g);
		}
	}

	/**
	 * Add painter elemnt to top of the map
	 * 
	 * @param mapTopPainter
	 *            painter
	 */
	public void addMapTopPainter(MapTopPainter mapTopPainter) {
		mapTopPainters.add(mapTopPainter);
	}

	/**
	 * Remove painter
	 * 
	 * @param mapTopPainter
	 */
	public void removeMapTopPainter(MapTopPainter mapTopPainter) {
		mapTopPainters.remove(mapTopPainter);
	}

	/**
	 * Shift map on screen pixels
	 * 
	 * @param dx
	 *            shift x
	 * @param dy
	 *            shift y
	 */
	public void shift(int dx, int dy) {
		int adx = Math.abs(dx);
		int ady = Math.abs(dy);
		// A shift within maxShiftX/maxShiftY is applied as one step; a bigger one is split so that
		// prepareMap never sees a jump larger than the limits.
		if (adx <= maxShiftX && ady <= maxShiftY) {
			shiftContinuously(dx, dy);
			mapRenderingStrategy.prepareMap();
		} else {
			// Splitting example: with maxShiftX 100 and dx -250, x = 2 and rx = 50, so the steps
			// are -100, -100, -50. The shorter axis gets zeros after its own steps; steps of (0,
			// 0) do nothing in shiftContinuously.
			int kx = dx < 0 ? -1 : 1;
			int ky = dy < 0 ? -1 : 1;
			int x = adx / maxShiftX;
			int y = ady / maxShiftY;
			int rx = adx % maxShiftX;
			int ry = ady % maxShiftY;
			int length = (x > y ? x : y) + 1;
			int[] dxs = new int[length];
			int[] dys = new int[length];
			for (int i = 0; i < x; i++) {
				dxs[i] = kx * maxShiftX;
			}
			for (int i = 0; i < y; i++) {
				dys[i] = ky * maxShiftY;
			}
			dxs[x] = kx * rx;
			dys[y] = ky * ry;
			for (int i = 0; i < length; i++) {
				shiftContinuously(dxs[i], dys[i]);
				mapRenderingStrategy.prepareMap();
			}
		}
		repaint();
	}

	/**
	 * Moves only the envelope; rate and world shifts stay as they are, so the screen shifts pick
	 * up the offset from the last setEnvelope.
	 */
	private void shiftContinuously(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return;
		}
		// Pixels are turned into map units. Y is negated because screen Y grows downward while map
		// Y grows upward.
		double translateX = dx / rate;
		double translateY = -dy / rate;

		envelope.translate(translateX, translateY);
		updateScreenShifts();

		fireEnvelopeTranslated(translateX, translateY);
	}

	/**
	 * Fire all zoom-changed listners when map envelope is changed
	 */
	private void fireEnvelopeChanged() {
		// This list is not synchronized; listeners added or removed while it is being iterated
		// would break the loop.
		for (EnvelopeChangedListener listner : envelopeChangedListeners) {
			listner.envelopeChanged();
		}
	}

	private void fireEnvelopeTranslated(double translateX, double translateY) {
		for (EnvelopeChangedListener listner : envelopeChangedListeners) {
			listner.envelopeTranslated(translateX, translateY);
		}
	}

	/**
	 * Add listner upon zoom change to JMap ones
	 * 
	 * @param listener
	 *            envelope-changed listener instance
	 */
	public void addEnvelopeChangedListener(EnvelopeChangedListener listener) {
		envelopeChangedListeners.add(listener);
	}

	/**
	 * Remove zoom-changed listner instance
	 * 
	 * @param listener
	 *            envelope-changded listener instance
	 */
	public void removeZoomChangedListener(EnvelopeChangedListener listener) {
		envelopeChangedListeners.remove(listener);
	}

	/**
	 * Modifies envelope to fit into proper aspect ratio
	 */
	private void fixAspectRatio() {
		envelope = fixAspectRatio(envelope);
	}

	/**
	 * Widens the envelope on one axis, keeping its centre, so its proportions match the component.
	 * Example: a 200x100 component (aspect 2) and a 10x10 envelope give dX = 5, which makes it
	 * 20x10. A zero height gives an infinite aspect ratio.
	 */
	private Envelope fixAspectRatio(Envelope envelope) {
		double aspectWH = 1. * getWidth() / getHeight();
		double eW = envelope.getWidth();
		double eH = envelope.getHeight();

		double dX = 0, dY = 0;

		if (eH * aspectWH > eW) {
			dX = (eH * aspectWH - eW) / 2;
		} else {
			dY = (eW / aspectWH - eH) / 2;
		}

		return new Envelope(envelope.getMinX() - dX, envelope.getMaxX() + dX, envelope.getMinY() - dY, envelope.getMaxY() + dY);
	}

	/**
	 * Transform X-coordinate from map to screen
	 * 
	 * @param x
	 *            x-coordinate
	 * @return transformed coordinate
	 */
	public int mapToScreenX(double x) {
		// Map-to-screen transform: minX is the left edge and every map unit is rate pixels.
		return (int) ((x - envelope.getMinX()) * rate);
	}

	/**
	 * Transform y-coordinate from map to screen
	 * 
	 * @param y
	 *            y-coordinate
	 * @return transformed coordinate
	 */
	public int mapToScreenY(double y) {
		// Y is flipped: envelope minY lands on the bottom row (getHeight()), and larger Y values
		// move up.
		return (int) ((-y + envelope.getMinY()) * rate + getHeight());
	}

	/**
	 * Transform map-point to screen coords
	 * 
	 * @param point
	 *            map point
	 * @return point at screen
	 */
	public Point mapToScreen(MapPoint point) {
		Point result = new Point(mapToScreenX(point.getX()), mapToScreenY(point.getY()));
		return result;
	}

	/**
	 * Transform X-coordinate from screen to map
	 * 
	 * @param x
	 *            x-coordinate
	 * @return transformed coordinate
	 */
	public double screenToMapX(int x) {
		// Inverse of mapToScreenX, without integer truncation.
		return x / rate + envelope.getMinX();
	}

	/**
	 * Transform Y-coordinate from screen to map
	 * 
	 * @param y
	 *            y-coordinate
	 * @return transformed coordinate
	 */
	public double screenToMapY(int y) {
		// Inverse of mapToScreenY: row getHeight() gives minY.
		return (-y + getHeight()) / rate + envelope.getMinY();
	}

	/**
	 * Transform point from screen to map
	 * 
	 * @param p
	 *            point from screen
	 * @return point at the map
	 */
	public MapPoint screenToMap(Point p) {
		return new MapPoint(screenToMapX(p.x), screenToMapY(p.y));
	}

	/**
	 * Returns envelope used to display all map points
	 * 
	 * @return full map extent
	 */
	public Envelope getFullExtent() {
		// A missing or degenerate extent is computed again on each call, so a map with no extent
		// yet will pick one up once layers become available.
		if (fullExtent == null || fullExtent.getWidth() == 0 || fullExtent.getHeight() == 0) {
			calculateFullExtent();
		}
		return fullExtent;
	}

	/**
	 * Calculate new full extent for existing layers
	 */
	public void calculateFullExtent() {
		// Locks the layer list while iterating over it. Invisible layers and user geometry
		// containers (UserGCDescriptor) do not count toward the extent.
		synchronized (layers) {
			fullExtent = null;
			for (Layer layer : layers) {
				if (layer.isVisible() && !(layer.getGeometryContainer() instanceof UserGCDescriptor)) {
					Envelope extentLayer = layer.getFullExtent();
					if (extentLayer != null) {
						if (fullExtent == null) {
							// The first extent is copied so that expandToInclude does not change
							// the layer's own envelope.
							fullExtent = new Envelope(extentLayer);
						} else {
							fullExtent.expandToInclude(extentLayer);
						}
					}
				}
			}
			// With no usable layers the result is a zero-size envelope rather than null, so
			// callers do not get null back.
			if (fullExtent == null) {
				fullExtent = new Envelope(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Shorthand for setEnvelope(getFullExtent());
	 */
	public void fullExtent() {
		setEnvelope(getFullExtent());
	}

	/**
	 * Set new envelope and optionally notify envelope-changed listeners
	 */
	public void setEnvelope(Envelope newEnvelope, boolean firedEnvelopeChanged) {
		// Order matters: the envelope is clamped to the full extent first, then fitted to the
		// aspect ratio, and only then are rate and shifts derived from the result. Rescaling and
		// listeners see the final values.
		newEnvelope = correctEnvelope(newEnvelope);
		envelope = newEnvelope;
		fixAspectRatio();
		// Pixels per map unit. Example: 800 pixels across 4000 map units gives rate 0.2. A
		// zero-width envelope makes this infinite.
		rate = getWidth() / envelope.getWidth();
		// World shifts move the envelope minimum to the origin; geometries are rescaled against
		// these values.
		worldShiftX = -envelope.getMinX();
		worldShiftY = -envelope.getMinY();
		updateScreenShifts();
		calculateHeightOnTheEarth();
		generalize();
		rescaleEnvelope();

		if (firedEnvelopeChanged) {
			fireEnvelopeChanged();
		}
	}

	/**
	 * Locks each list while the provider reads it, so setLayers and setLabelLayers cannot replace
	 * the contents during generalization.
	 */
	public void generalize() {
		synchronized (getLayers()) {
			generalizationProvider.generalize(getLayers(), getHeightOnTheEarth());
		}

		synchronized (getLabelLayers()) {
			generalizationProvider.generalize(getLabelLayers(), getHeightOnTheEarth());
		}
	}

	/**
	 * Slides the envelope back inside the full extent while keeping its size where possible. Only
	 * when it is larger than the extent is it cut to the extent's edges. Example: extent X 0..100
	 * and envelope -10..40 become 0..50. A null envelope is replaced by the full extent.
	 */
	private Envelope correctEnvelope(Envelope envelope) {
		Envelope fullEnvelope = getFullExtent();

		if (envelope == null) {
			return correctEnvelope(fullEnvelope);
		} else {
			// Without a full extent of non-zero size there is nothing to clamp against.
			if (fullEnvelope == null || fullEnvelope.getHeight() == 0 || fullEnvelope.getWidth() == 0) {
				return envelope;
			}
			double x1 = envelope.getMinX(), x2 = envelope.getMaxX(), y1 = envelope.getMinY(), y2 = envelope.getMaxY();
			boolean needRecreate = false;

			if (x1 < fullEnvelope.getMinX()) {
				needRecreate = true;
				x1 = fullEnvelope.getMinX();
				x2 += fullEnvelope.getMinX() - envelope.getMinX();
			}
			if (x2 > fullEnvelope.getMaxX()) {
				needRecreate = true;
				x1 -= x2 - fullEnvelope.getMaxX();
				x2 = fullEnvelope.getMaxX();
				if (x1 < fullEnvelope.getMinX()) {
					x1 = fullEnvelope.getMinX();
				}
			}
			if (y1 < fullEnvelope.getMinY()) {
				needRecreate = true;
				y1 = fullEnvelope.getMinY();
				y2 += fullEnvelope.getMinY() - envelope.getMinY();
			}
			if (y2 > fullEnvelope.getMaxY()) {
				needRecreate = true;
				y1 -= y2 - fullEnvelope.getMaxY();
				y2 = fullEnvelope.getMaxY();
				if (y1 < fullEnvelope.getMinY()) {
					y1 = fullEnvelope.getMinY();
				}
			}

			if (needRecreate) {
				return new Envelope(x1, x2, y1, y2);
			} else {
				return envelope;
			}
		}
	}

	public void flyToEnvelope(Envelope e) {
		flyToEnvelope(e, null);
	}

	/**
	 * Fly to envelope
	 * 
	 * @param e
	 */
	synchronized public void flyToEnvelope(Envelope e, final Runnable actionOnEnd) {
		// The target is fitted to the component proportions before the flight so the animation
		// ends on an envelope that setEnvelope will not widen again.
		e = fixAspectRatio(e);
		synchronized (flyMarker) {
			// Only one flight runs at a time; a new request cancels the running one, and the
			// cancelled flight's end action may not run.
			if (flyAnimator != null && flyAnimator.isRunning()) {
				flyAnimator.cancel();
			}
			FlyTimingTarget target = new FlyTimingTarget(envelope, e, getFullExtent());
			target.setMap(this);
			target.setEndAction(actionOnEnd);
			flyAnimator = new Animator(target.getFlyTime(), target);
			flyAnimator.setResolution(FLY_RESOLUTION_MS);
			flyAnimator.start();
		}
	}

	/**
	 * Set new envelope
	 * 
	 * @param newEnvelope
	 *            new envelope
	 */
	public void setEnvelope(Envelope newEnvelope) {
		setEnvelope(newEnvelope, true);
	}

	/**
	 * Expand envelope so that it fits the given rate
	 * 
	 * @param envelope
	 *            source envelope
	 * @param rate
	 *            rate according to which the conversion is done
	 * @return new envelope in accordance to rate conversion
	 */
	public Envelope convertEnvelopeByRate(Envelope envelope, double rate) {
		// fixAspectRatio returns a new envelope, so the caller's envelope is not changed by
		// expandBy below.
		envelope = fixAspectRatio(envelope);
		double envWidth = getWidth() / rate;
		double envHeight;
		// Height is scaled up by the same factor as the width but never shrunk. Example: width 10
		// and required width 40 multiply the height by 4. A zero-width envelope takes the height
		// straight from the component size.
		if (envelope.getWidth() > 0) {
			envHeight = envelope.getHeight() * Math.max(1, envWidth / envelope.getWidth());
		} else {
			envHeight = getHeight() / rate;
		}
		double dx = (envWidth - envelope.getWidth()) / 2.0;
		double dy = (envHeight - envelope.getHeight()) / 2.0;

		envelope.expandBy(dx, dy);
		return envelope;
	}

	/**
	 * Rescale envelope after changing envelope params or environment size
	 */
	private void rescaleEnvelope() {
		// The full extent in screen-scaled units relative to the envelope origin, with Y negated;
		// drawSmoothBorder and drawCoordinateGrid add the component height and screen shift to
		// this. fullExtent is set by the getFullExtent call in correctEnvelope.
		rescaledEnvelope = new Envelope(rate * (fullExtent.getMinX() + worldShiftX), rate * (fullExtent.getMaxX() + worldShiftX), -(rate * (fullExtent.getMinY() + worldShiftY)), -(rate * (fullExtent.getMaxY() + worldShiftY)));
	}

	/**
	 * Rescale fiven geometries
	 * 
	 * @param geometry
	 *            geometry o rescale
	 */
	public void rescaleGeometry(Geometry<?> geometry) {
		LayerDescriptor layerDescriptor = geometry.getLayerDescriptor();

		// Only geometries of active layers with generalization enabled are rescaled here; forced
		// render objects take the opposite case in rescaleForcedGeometry.
		if (needRescale(layerDescriptor)) {
			// Skipped when the geometry already carries this rate and shift, so repeated calls for
			// the same view do no work.
			if (!isRescaled(geometry)) {
				geometry.rescale(rate, worldShiftX, worldShiftY);
			}
			if (geometry.isPseudo3D() && needRescale3D(layerDescriptor) && !isRescaled3D(geometry)) {
				geometry.rescale3D(rate, worldShiftX, worldShiftY);
			}
		}
	}

	public void rescaleForcedGeometry(Geometry<?> geometry) {
		LayerDescriptor layerDescriptor = geometry.getLayerDescriptor();

		if (!needRescale(layerDescriptor)) {
			if (!isRescaled(geometry)) {
				geometry.rescale(rate, worldShiftX, worldShiftY);
			}
			if (geometry.isPseudo3D() && needRescale3D(layerDescriptor) && !isRescaled3D(geometry)) {
				geometry.rescale3D(rate, worldShiftX, worldShiftY);
			}
		}
	}

	private boolean isRescaled3D(Geometry<?> geometry) {
		return geometry.get3DScaleFactor() == rate && geometry.get3DScaleX() == worldShiftX && geometry.get3DScaleY() == worldShiftY;
	}

	/**
	 * Exact double comparison: the values are copied from these fields, so any change of rate or
	 * shift triggers a rescale.
	 */
	private boolean isRescaled(Geometry<?> geometry) {
		return geometry.getScaleFactor() == rate && geometry.getScaleX() == worldShiftX && geometry.getScaleY() == worldShiftY;
	}

	private boolean needRescale(LayerDescriptor desc) {
		return desc.isActive() && desc.getStyleObject().isGeneralizationEnabled();
	}

	private boolean needRescale3D(LayerDescriptor desc) {
		return desc.getStyleObject().isGeneralizationPseudo3DEnabled();
	}

	/**
	 * Convert envelope to map rectangle coordinates according to map's environment bounds
	 * 
	 * @param e
	 *            source envelope
	 * @return new screen rectangle
	 */
	public Rectangle WorldEnvelopeToMapRect(Envelope e) {
		int x = mapToScreenX(e.getMinX());
		int y = mapToScreenY(e.getMinY());
		int w = Math.abs(mapToScreenX(e.getMaxX()) - x);
		int h = Math.abs(mapToScreenY(e.getMaxY()) - y);
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Returns top visible shape from map at given coordinates
	 * 
	 * @param x
	 *            x-coordinate
	 * @param y
	 *            y-coordinate
	 * @return Shape instqance
	 */
	public Geometry<?> getTopVisibleShape(int x, int y) {
		// The copy is reversed so the topmost layer, the last in the list, is searched first.
		// Copying also means the list is not iterated under its own lock.
		List<Layer> reverseContext = new LinkedList<Layer>(getLayers());
		Collections.reverse(reverseContext);
		MapPoint mapPoint = screenToMap(new Point(x, y));
		Envelope env;
		if (selectionBuffer == null) {
			env = mapPoint.getPoint().getEnvelopeInternal();
		} else {
			double enlargeBy = selectionBuffer / getRate();
			env = new Envelope(mapPoint.getX() - enlargeBy, mapPoint.getX() + enlargeBy, mapPoint.getY() - enlargeBy, mapPoint.getY() + enlargeBy);
		}

		for (Layer layer : reverseContext) {
			// Direction layers are searched even when they are inactive or not selectable.
			if (layer.isVisible() && layer.getStyle().isGeneralizationEnabled() && ((layer.getLayerDescriptor().isActive() && layer.getLayerDescriptor().isSelectable()) || layer.getLayerDescriptor().isDirection())) {

				List<Geometry<?>> query = layer.query(env);
				logger.info("Try find selected element. Query size: {}", query.size());

				for (Geometry<?> shape : query) {
					if (shape.canBeSelect(mapPoint.getX(), mapPoint.getY())) {
						return shape;
					}
				}
			}
		}
		// Top painters are searched only when no layer geometry matched.
		for (MapTopPainter topPainter : mapTopPainters) {
			if (topPainter instanceof SelectableMapTopPainter) {
				Geometry<?> shape = ((SelectableMapTopPainter) topPainter).getTopVisibleShape(mapPoint.getX(), mapPoint.getY());
				if (shape != null) {
					return shape;
				}
			}
		}
		return null;
	}

	/**
	 * Set map-unites selection buffer
	 * 
	 * @param selectionBuffer
	 *            buffer size
	 */
	public void setSelectionBuffer(Integer selectionBuffer) {
		this.selectionBuffer = selectionBuffer;
	}

	/**
	 * Calculate height on the earth using trigonometric rules
	 */
	private void calculateHeightOnTheEarth() {
		// The visible width in metres, halved and divided by tan 60°, gives the height at which
		// that width fills a 120° view. Example: 2000 m gives about 577 m.
		double width = getEnvelope().getWidth() * getGlobalScale();
		setHeightOnTheEarth(Math.abs(width / 2 / TAN_60_GR));
	}

	/**
	 * Extract map from container
	 */
	public void extract() {
		if (getParent() != null) {
			getParent().remove(this);
		}
	}

	/**
	 * Insert map to panel
	 * 
	 * @param parent
	 *            parent panel
	 */
	public void insertMap(Container parent, Object constraints) {
		if (getParent() == parent) {
			return;
		}
		// Removes the map from any earlier parent, since a component can only have one parent.
		extract();
		parent.add(this, constraints);
		updateSize();
	}

	public void insertMap(Container parent) {
		if (getParent() == parent) {
			return;
		}
		extract();
		parent.add(this);
		updateSize();
	}

	public static void calculateOptimizeSwitchColor(Collection<Geometry<?>> geometries, SpatialIndex index) {
		logger.debug("Calculate intersects");
		for (Geometry<?> g : geometries) {
			if (g instanceof StationPoint || g instanceof Polygon) {
				Polygon p = (Polygon) g;
				// Index hits minus one: a polygon whose envelope meets only one index entry counts
				// as having no intersections. The cast is only valid when StationPoint is a
				// Polygon.
				int intersectsCount = index.query(p.getEnvelope()).size() - 1;
				logger.debug("Intersects with: " + intersectsCount);
				boolean canOptimizeSwitchColor = intersectsCount == 0;
				p.setCanOptimizeSwitchColor(canOptimizeSwitchColor);
			}
		}
	}

	public static double getGlobalScale() {
		// Read once from the system property and cached for every map. A missing or non-numeric
		// property makes the Double constructor throw.
		if (globalScale == null) {
			globalScale = new Double(System.getProperty("4geo.globalScale"));
		}
		return globalScale;
	}

	public static double mapDistanceToMetters(double distance) {
		return getGlobalScale() * distance;
	}

	public static double mettersToMapDistance(double metters) {
		return metters / getGlobalScale();
	}

	public Font fixFontWhereSizeIsMeter(Font font) {
		return getStyle().getFont(font.getStyle(), fixFontSize(font.getSize()));
	}

	public float fixFontSize(float size) {
		// Metres are turned into map units, then into pixels by rate, then into points at 72 per
		// inch of screen resolution. Example: 96 pixels at 96 dpi give 72 points.
		double sizeInPx = size / getGlobalScale() * getRate();
		return (float) (sizeInPx / Toolkit.getDefaultToolkit().getScreenResolution() * 72);
	}

	/**
	 * Highlight colors are applied only where the geometry has none of its own. The geometry is
	 * rescaled at once so it can be drawn with the current view.
	 */
	public void addForcedRenderObject(Geometry<?> geometry) {
		if (geometry.getCustomFill() == null) {
			geometry.setCustomFill(getHighlightFill());
		}
		if (geometry.getCustomStroke() == null) {
			geometry.setCustomStroke(getHighlightStroke());
		}
		geometry.rescale(rate, worldShiftX, worldShiftY);
		getForcedRenderObjects().add(geometry);
	}

	public void removeForcedRenderObject(Geometry<?> geometry) {
		getForcedRenderObjects().remove(geometry);
	}

	public static boolean isDirection(Geometry<?> shape) {
		return shape.getLayerDescriptor().isDirection();
	}

	public boolean isAntialiasingEnable(Graphics2D g) {
		return g.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON;
	}

	/**
	 * @return the envelope
	 */
	public Envelope getEnvelope() {
		return envelope;
	}

	/**
	 * @return the layers
	 */
	public List<Layer> getLayers() {
		return layers;
	}

	/**
	 * The contents are replaced, not the list itself, so the synchronized wrapper and any
	 * references handed out by getLayers stay valid.
	 */
	public void setLayers(List<Layer> layers) {
		synchronized (this.layers) {
			this.layers.clear();
			this.layers.addAll(layers);
		}
	}

	/**
	 * @return the screenShiftX
	 */
	public int getScreenShiftX() {
		return screenShiftX;
	}

	/**
	 * @return the screenShiftY
	 */
	public int getScreenShiftY() {
		return screenShiftY;
	}

	/**
	 * @return the worldShiftX
	 */
	public double getWorldShiftX() {
		return worldShiftX;
	}

	/**
	 * @return the worldShiftY
	 */
	public double getWorldShiftY() {
		return worldShiftY;
	}

	/**
	 * @return the rate
	 */
	public double getRate() {
		return rate;
	}

	/**
	 * @return the isActive
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * @param isActive
	 *            the isActive to set
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * @param maxShiftY
	 *            the maxShiftY to set
	 */
	public void setMaxShiftY(int maxShiftY) {
		this.maxShiftY = maxShiftY;
	}

	/**
	 * @return the maxShiftY
	 */
	public int getMaxShiftY() {
		return maxShiftY;
	}

	/**
	 * @param maxShiftX
	 *            the maxShiftX to set
	 */
	public void setMaxShiftX(int maxShiftX) {
		this.maxShiftX = maxShiftX;
	}

	/**
	 * @return the maxShiftX
	 */
	public int getMaxShiftX() {
		return maxShiftX;
	}

	/**
	 * @param highlightStroke
	 *            the highlightStroke to set
	 */
	public void setHighlightStroke(Color highlightStroke) {
		this.highlightStroke = highlightStroke;
	}

	/**
	 * @return the highlightStroke
	 */
	public Color getHighlightStroke() {
		return highlightStroke;
	}

	/**
	 * @param highlightFill
	 *            the highlightFill to set
	 */
	public void setHighlightFill(Color highlightFill) {
		this.highlightFill = highlightFill;
	}

	/**
	 * @return the highlightFill
	 */
	public Color getHighlightFill() {
		return highlightFill;
	}

	/**
	 * @param selectionManager
	 *            the selectionManager to set
	 */
	public void setSelectionManager(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	/**
	 * @return the selectionManager
	 */
	public SelectionManager getSelectionManager() {
		return selectionManager;
	}

	public DefaultMapInstrument getMouseListner() {
		return mouseListner;
	}

	public void setLabelLayers(List<Layer> labelLayers) {
		synchronized (this.labelLayers) {
			this.labelLayers.clear();
			this.labelLayers.addAll(labelLayers);
		}
	}

	public List<Layer> getLabelLayers() {
		return labelLayers;
	}

	public void setDefaultInstrument(DefaultMapInstrument defaultInstrument) {
		this.defaultInstrument = defaultInstrument;
	}

	public DefaultMapInstrument getDefaultInstrument() {
		return defaultInstrument;
	}

	public void setCurrentInstrument(DefaultMapInstrument currentInstrument) {
		this.currentInstrument = currentInstrument;
	}

	public DefaultMapInstrument getCurrentInstrument() {
		return currentInstrument;
	}

	public void setHeightOnTheEarth(double heightOnTheEarth) {
		this.heightOnTheEarth = heightOnTheEarth;
	}

	public double getHeightOnTheEarth() {
		return heightOnTheEarth;
	}

	public void setRenderLoggers(List<List<String>> renderLoggers) {
		this.renderLoggers = renderLoggers;
	}

	public List<List<String>> getRenderLoggers() {
		return renderLoggers;
	}

	public MarkerManager getMarkerManager() {
		return markerManager;
	}

	public BufferedImage getMarkerImage() {
		return markerImage;
	}

	public List<Geometry<?>> getForcedRenderObjects() {
		return forcedRenderObjects;
	}

	public ZoomStrategy getZoomStrategy() {
		return zoomStrategy;
	}

	public void setMapRenderingStrategy(MapRenderingStrategy mapRenderingStrategy) {
		this.mapRenderingStrategy = mapRenderingStrategy;
		// The strategy is given a reference back to this map as soon as it is set; a null argument
		// throws here.
		this.mapRenderingStrategy.setMap(this);
	}

	public MapRenderingStrategy getMapRenderingStrategy() {
		return mapRenderingStrategy;
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return true;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public void setMapInstruments(MapInstruments mapInstruments) {
		this.mapInstruments = mapInstruments;
	}

	public MapInstruments getMapInstruments() {
		return mapInstruments;
	}

	public void setMarkerManager(MarkerManager markerManager) {
		this.markerManager = markerManager;
	}

	public Layer getDirectionLayer(LayerDescriptor layerDescriptor) {
		if (layerDescriptor.getDirectionLayerId() == null) {
			return null;
		}
		synchronized (getLayers()) {
			for (Layer layer : getLayers()) {
				// The first layer whose id matches is returned; layers with a null id would throw
				// here.
				if (layer.getLayerDescriptor().getId().equals(layerDescriptor.getDirectionLayerId())) {
					return layer;
				}
			}
		}
		return null;
	}

	private void updateScreenShifts() {
		// Right after setEnvelope these round to zero; after shiftContinuously they hold the pan
		// distance in pixels since the last full rescale.
		screenShiftX = (int) Math.round((worldShiftX + envelope.getMinX()) * rate);
		screenShiftY = (int) Math.round((worldShiftY + envelope.getMinY()) * rate);
	}

	public GeneralizationProvider getGeneralizationProvider() {
		return generalizationProvider;
	}

	private void registerActionMap() {
		// Arrow keys pan by 150 pixels; Alt plus up or down zooms about the envelope centre. They
		// apply whenever the map's window has focus.
		final int STANDARD_MAP_SHIFT = 150;

		KeyStroke shiftLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
		KeyStroke shiftRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		KeyStroke shiftUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		KeyStroke shiftDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		KeyStroke zoomIn = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK);
		KeyStroke zoomOut = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK);

		InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(shiftLeft, "Shift map to left");
		inputMap.put(shiftRight, "Shift map to right");
		inputMap.put(shiftUp, "Shift map to up");
		inputMap.put(shiftDown, "Shift map to down");
		inputMap.put(zoomIn, "Zoom map in");
		inputMap.put(zoomOut, "Zoom map out");

		getActionMap().put("Shift map to left", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				shift(-STANDARD_MAP_SHIFT, 0);
			}
		});
		getActionMap().put("Shift map to right", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				shift(STANDARD_MAP_SHIFT, 0);
			}
		});
		getActionMap().put("Shift map to up", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				shift(0, -STANDARD_MAP_SHIFT);
			}
		});
		getActionMap().put("Shift map to down", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				shift(0, STANDARD_MAP_SHIFT);
			}
		});
		getActionMap().put("Zoom map in", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				getZoomStrategy().zoomIn(getEnvelope().centre().x, getEnvelope().centre().y);
			}
		});
		getActionMap().put("Zoom map out", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				getZoomStrategy().zoomOut(getEnvelope().centre().x, getEnvelope().centre().y);
			}
		});
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection, so the default instrument has to be set by then or
		// this throws. The resize listener keeps the envelope fitted to the component size.
		getDefaultInstrument().start();
		addComponentListener(new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent e) {
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				updateSize(); // redo envelope calculation on size update
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}
}
