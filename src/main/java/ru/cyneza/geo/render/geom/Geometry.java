/*
 * Abstract base for render geometries that wrap a JTS geometry together with an id, label text and
 * position, an optional linked object id and a height, plus transient screen state. setJtsGeometry
 * clears the initialized flag and init rebuilds the display object through the subclass
 * createGeometry. rescale re-runs init lazily when needed, delegates to rescaleGeometry, then
 * projects the label onto the screen and records the scale used. State persists either as a
 * Feature attribute map (getFeature and readAttributes) or through write and read on the project's
 * data streams. The pseudo-3D methods are empty or constant here for subclasses to override.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.JTSStreamer;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.NotInitializedLayerDescriptor;
import ru.cyneza.geo.models.layers.NullLayerDescriptor;
import ru.cyneza.geo.utils.GisUtils;

public abstract class Geometry<T extends com.vividsolutions.jts.geom.Geometry>
		implements ru.cyneza.geo.geom.Geometry<T>, WriteableBean, ReadableBean {

	/**
	 * Height reported by getGeometryHeight while geometryHeight is null.
	 */
	private static final int DEFAULT_GEOMETRY_HEIGHT = 3;

	private static final long serialVersionUID = 3421934811942911432L;
	// source jts geometry
	private T jtsGeometry;

	private long id;

	private Point2D labelPosition;

	private String labelString;

	/**
	 * Null means the geometry is not linked; isLinked tests exactly this.
	 */
	private Long geoObjectId;

	// for labels
	private com.vividsolutions.jts.geom.Point internalPoint;

	/**
	 * Boxed so that null can mean no height was set, which isHeightExsist distinguishes from the
	 * default of 3.
	 */
	private Double geometryHeight;

	// transient
	private final transient Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Starts as a sentinel rather than null; getLayerDescriptor logs a warning and returns the
	 * null descriptor until a real one is set.
	 */
	private transient LayerDescriptor descriptor = new NotInitializedLayerDescriptor();

	private transient boolean isMarked;

	/**
	 * Created by init and updated in place by rescaleAfterceptor; it holds integer screen
	 * coordinates of the label anchor.
	 */
	private transient java.awt.Point screenLabelPosition;

	private transient Color customFill, customStroke;

	private transient boolean customColor;

	/**
	 * The last 2D scale values passed to rescale, returned by getScaleFactor, getScaleX and
	 * getScaleY.
	 */
	private transient double lastScaleRate;

	private transient double lastScaleX;

	private transient double lastScaleY;

	/**
	 * The last values given to rescale3D; nothing else here uses them.
	 */
	private transient double lastScaleRate3D;

	private transient double lastScaleX3D;

	private transient double lastScaleY3D;

	/**
	 * Cleared by setJtsGeometry and set by init; rescaleInterceptor uses it to rebuild the display
	 * object lazily.
	 */
	private transient boolean initilized;

	/**
	 * Leaves everything unset and uninitialized; used where the caller sets or reads the JTS
	 * geometry and runs init later.
	 */
	protected Geometry() {
	};

	public Geometry(T jtsGeometry) {
		initialize(jtsGeometry);
	}

	public Geometry(Feature feature) {
		initialize(feature);
	}

	@Override
	public void initialize(T jtsGeometry) {
		setJtsGeometry(jtsGeometry);
		init();
	}

	@Override
	public void initialize(Feature feature) {
		// The type mismatch is thrown before the try, so it reaches the caller, while every later
		// failure is only logged, leaving the geometry possibly half set and not initialized.
		if (getFeatureType() != feature.getType()) {
			throw new UnsupportedOperationException("unsupported feature type for geometry");
		}
		try {
			@SuppressWarnings("unchecked")
			T genericGeometry = (T) feature.getJtsGeometry();
			setJtsGeometry(genericGeometry);
			Map<Object, Object> attributes = feature.getAttributes();
			readAttributes(attributes);
			init();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets geometry fields from data map
	 * @param attributes
	 */
	protected void readAttributes(Map<Object, Object> attributes) {
		// A missing "id" entry unboxes null into the primitive long and throws
		// NullPointerException, which initialize(Feature) catches and logs; the other keys may be
		// absent and simply become null.
		id = (Long) attributes.get("id");
		labelPosition = (Point2D) attributes.get("labelPosition");
		labelString = (String) attributes.get("labelString");
		geoObjectId = (Long) attributes.get("geoObjectId");
		internalPoint = (com.vividsolutions.jts.geom.Point) attributes.get("internalPoint");
	}

	/**
	 * Creates display object and resets screen label position
	 */
	@Override
	public void init() {
		// The display object is built before the label position reset and before the flag is set,
		// so a subclass failure in createGeometry leaves the geometry marked uninitialized.
		createGeometry();
		screenLabelPosition = new java.awt.Point(0, 0);

		initilized = true;
	}

	@Override
	public void setLayerDescriptor(LayerDescriptor descriptor) {
		// Only real descriptors are accepted, so once set the field never goes back to a sentinel.
		if (descriptor == null || descriptor instanceof NullLayerDescriptor
				|| descriptor instanceof NotInitializedLayerDescriptor) {
			throw new IllegalArgumentException("Can`t set geometry null pointer descriptor");
		}
		this.descriptor = descriptor;
	}

	@Override
	public LayerDescriptor getLayerDescriptor() {
		if (descriptor == null) {
			return NullLayerDescriptor.getInstance();
		} else if (descriptor instanceof NotInitializedLayerDescriptor) {
			logger.warn("LayerDescriptor not initialized");
			return NullLayerDescriptor.getInstance();
		} else {
			return descriptor;
		}
	}

	protected boolean isLayerDescriptorInitilized() {
		return descriptor != null && !(descriptor instanceof NotInitializedLayerDescriptor);
	}

	@Override
	public void paint(Graphics g) {
		// paint fill
		g.setColor(getLayerDescriptor().getStyleObject().getColorFill());
		// Each draw call runs right after its style colour is set on g, so subclasses paint with
		// the current colour of g rather than choosing one.
		drawFill(g);

		// paint stroke
		g.setColor(getLayerDescriptor().getStyleObject().getColorStroke());
		drawStroke(g);
	}

	@Override
	public void drawMarker(Graphics g, BufferedImage marker) {
		// no label position - nothing to mark
		if (getLabelPosition() == null) {
			return;
		}

		// The marker is anchored at its bottom centre: a 20x30 image with the label at screen
		// (100,200) is drawn at (90,170). Placement uses screenLabelPosition even though the guard
		// checks the world labelPosition.
		g.drawImage(marker,
				// image x
				// half image width
				screenLabelPosition.x - marker.getWidth() / 2,
				// image y
				// single image height
				screenLabelPosition.y - marker.getHeight(), null);
	}

	@Override
	public boolean isMarkerContaintsPoint(java.awt.Point point, int mWidth, int mHeight) {
		if (!isMarked) {
			return false;
		}
		if (point == null || screenLabelPosition == null) {
			return false;
		}
		// Same box as drawMarker, edges inclusive: with mWidth 20, mHeight 30 and the label at
		// (100,200) it accepts x from 90 to 110 and y from 170 to 200. Unmarked geometries never
		// report a hit.
		return point.x >= screenLabelPosition.x - mWidth / 2 && point.x <= screenLabelPosition.x + mWidth / 2
				&& point.y >= screenLabelPosition.y - mHeight && point.y <= screenLabelPosition.y;
	}

	@Override
	public boolean canBeSelect(double x, double y) {
		return contains(x, y);
	}

	/**
	 * Create display object from jts object
	 */
	protected abstract void createGeometry();

	/**
	 * Fill paint
	 * @param g
	 */
	public abstract void drawFill(Graphics g);

	/**
	 * Stroke paint
	 * @param g
	 */
	public abstract void drawStroke(Graphics g);

	@Override
	public void paintLabel(Graphics g) {
		// Drawn only when label text exists and the layer style turns polygon labels on; the text
		// is centred horizontally on the screen label position.
		if (labelString != null && descriptor.getStyleObject().isLabelingPolygons()) {
			int w = g.getFontMetrics().stringWidth(labelString) / 2;
			int h = g.getFontMetrics().getWidths()[89] / 2;

			g.drawString(labelString, screenLabelPosition.x - w, screenLabelPosition.y + h);

		}
	}

	protected void rescaleInterceptor(double rate, double x, double y) {
		// Ensures createGeometry has run after setJtsGeometry or read cleared the flag, before the
		// subclass rescales.
		if (!isInitilized()) {
			init();
		}
	}

	@Override
	public void rescale(double rate, double x, double y) {
		rescaleInterceptor(rate, x, y);
		// rescale
		rescaleGeometry(rate, x, y);
		rescaleAfterceptor(rate, x, y);
	}

	/**
	 * Rescale geometry and change display object
	 * @param rate
	 * @param x
	 * @param y
	 */
	protected abstract void rescaleGeometry(double rate, double x, double y);

	protected void rescaleAfterceptor(double rate, double x, double y) {
		if (labelPosition != null) {
			// World to screen: add the offset, multiply by rate, and negate y because screen y
			// grows downward. Label (10,5), offset (2,-20), rate 3 gives x = 36 and y =
			// -(int)(-45) = 45; the int cast truncates toward zero before negation.
			screenLabelPosition.x = (int) (rate * (labelPosition.getX() + x));
			screenLabelPosition.y = -(int) (rate * (labelPosition.getY() + y));
		}
		lastScaleRate = rate;
		lastScaleX = x;
		lastScaleY = y;
	}

	@Override
	public boolean contains(double x, double y) {
		if (getJtsGeometry() != null) {
			// A default JTS factory builds the test point on every call; the coordinates are world
			// coordinates, not screen ones.
			com.vividsolutions.jts.geom.Point point = new com.vividsolutions.jts.geom.GeometryFactory()
					.createPoint(new Coordinate(x, y));
			return getJtsGeometry().contains(point);
		} else {
			return false;
		}
	}

	@Override
	public boolean isLinked() {
		return geoObjectId != null;
	}

	@Override
	public String getLabelString() {
		return labelString;
	}

	@Override
	public void initLabelString(String labelString) {
		this.labelString = labelString;
	}

	@Override
	public void setLabelString(String labelString) {
		com.vividsolutions.jts.geom.Point jtsPoint;
		// For collections the label goes on the interior point of the first member only.
		if (jtsGeometry instanceof com.vividsolutions.jts.geom.GeometryCollection) {
			jtsPoint = jtsGeometry.getGeometryN(0).getInteriorPoint();
		} else {
			jtsPoint = jtsGeometry.getInteriorPoint(); // for proper paint label
		}
		// When JTS yields an empty interior point, neither the text nor the position changes.
		// initLabelString, by contrast, sets the text without touching the position.
		if (jtsPoint.isEmpty())
			return; // if point not create - dont paint
		this.labelString = labelString;
		labelPosition = new Point2D.Double(jtsPoint.getX(), jtsPoint.getY()); // for
																				// labels
																				// align
																				// center
	}

	@Override
	public com.vividsolutions.jts.geom.Point getInternalPoint() {
		if (internalPoint == null) {
			// Built lazily from labelPosition, which therefore must already be set, and cached;
			// the point comes from the GisUtils factory.
			internalPoint = GisUtils.getGeometryFactory().createPoint(new Coordinate(labelPosition.getX(), labelPosition.getY()));
		}
		return internalPoint;
	}

	@Override
	public boolean isCanOptimizeSwitchColor() {
		return true;
	}

	@Override
	public void enableCustomColor(Color fill, Color stroke) {
		setCustomColor(true);
		setCustomFill(fill);
		setCustomStroke(stroke);
	}

	@Override
	public void disableCustomColor() {
		setCustomColor(false);
		setCustomFill(null);
		setCustomStroke(null);
	}

	@Override
	public void setJtsGeometry(T jtsGeometry) {
		// Clearing the flag makes the next rescale run init again, so the display object follows
		// the new JTS geometry.
		initilized = false;
		this.jtsGeometry = jtsGeometry;
	}

	@Override
	public T getJtsGeometry() {
		return jtsGeometry;
	}

	@Override
	public void setGeoObjectId(Long geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	@Override
	public Long getGeoObjectId() {
		return geoObjectId;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public Envelope getEnvelope() {
		return jtsGeometry.getEnvelopeInternal();
	}

	@Override
	public Point2D getLabelPosition() {
		return labelPosition;
	}

	@Override
	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	@Override
	public boolean isMarked() {
		return isMarked;
	}

	@Override
	public void setCustomColor(boolean customColor) {
		this.customColor = customColor;
	}

	@Override
	public boolean isCustomColor() {
		return customColor;
	}

	@Override
	public void setCustomFill(Color customFill) {
		this.customFill = customFill;
	}

	@Override
	public Color getCustomFill() {
		return customFill;
	}

	@Override
	public void setCustomStroke(Color customStroke) {
		this.customStroke = customStroke;
	}

	@Override
	public Color getCustomStroke() {
		return customStroke;
	}

	@Override
	public abstract Geometry<?> clone();

	@Override
	public Feature getFeature() {
		HashMap<Object, Object> attributes = new HashMap<Object, Object>();
		// The keys match those read by readAttributes, and the feature type is included so
		// initialize(Feature) accepts the result. geometryHeight is not among them, so it does not
		// survive a Feature round trip.
		attributes.put("id", new Long(id));
		attributes.put("labelPosition", labelPosition);
		attributes.put("labelString", labelString);
		attributes.put("geoObjectId", geoObjectId);
		attributes.put("internalPoint", internalPoint);
		return new Feature(getJtsGeometry(), attributes, getFeatureType());
	}

	@Override
	public void copyGeoFields(ru.cyneza.geo.geom.Geometry<?> toGeometry) {
		toGeometry.setGeoObjectId(getGeoObjectId());
		toGeometry.setId(getId());
		// Copied only when real, since setLayerDescriptor on the target throws for sentinels.
		if (isLayerDescriptorInitilized()) {
			toGeometry.setLayerDescriptor(getLayerDescriptor());
		}
		// setLabelString recomputes the label position from the target's own JTS geometry, so the
		// target needs that geometry set before this call.
		toGeometry.setLabelString(getLabelString());
		toGeometry.setCustomColor(customColor);
		toGeometry.setCustomFill(customFill);
		toGeometry.setCustomStroke(customStroke);
		toGeometry.setMarked(isMarked);
		toGeometry.setEdegesZOrder(getEdegesZOrder());
		toGeometry.setGeometryHeight(getGeometryHeight());
	}

	@Override
	public void setLabelPosition(Point2D labelPosition) {
		this.labelPosition = labelPosition;
	}

	@Override
	public void disablePseudo3D() {
	}

	@Override
	public void enablePseudo3D(double loftX, double loftY) {
	}

	@Override
	public boolean isPseudo3D() {
		return false;
	}

	@Override
	public Edge2D[] get2DEdges() {
		return new Edge2D[0];
	}

	@Override
	public void paint3DEdge(int edgeNum, Graphics g, Color color, Color stroke) {
	}

	@Override
	public void paint3DRoof(Graphics g, Color fill, Color stroke) {
	}

	@Override
	public void startEdgesPaint() {
	}

	@Override
	public boolean isAllEdgesPainted() {
		return false;
	}

	@Override
	public int[] getEdegesZOrder() {
		return new int[0];
	}

	@Override
	public void setEdegesZOrder(int[] orders) {
	}

	@Override
	public void setEdgeZOrder(int edgeNum, int order) {
	}

	@Override
	public double getGeometryHeight() {
		// Without an explicit height, the default of 3 is reported.
		if (geometryHeight == null) {
			return DEFAULT_GEOMETRY_HEIGHT;
		}
		return geometryHeight;
	}

	/**
	 * Самый простой вызов для получения того <code>true</code> ли есть вообще
	 * высота на объекте
	 * @return
	 */
	protected boolean isHeightExsist() {
		return geometryHeight != null;
	}

	@Override
	public void setGeometryHeight(double height) {
		this.geometryHeight = height;
	}

	protected java.awt.Point getScreenLabelPosition() {
		return screenLabelPosition;
	}

	protected void setScreenLabelPosition(java.awt.Point screenLabelPosition) {
		this.screenLabelPosition = screenLabelPosition;
	}

	/**
	 * Сохранить скалирование
	 * @param rate
	 * @param x
	 * @param y
	 */
	@Override
	public void rescale3D(double rate, double x, double y) {
		// Only records the values; the 3D getters return them and nothing here draws with them.
		lastScaleRate3D = rate;
		lastScaleX3D = x;
		lastScaleY3D = y;
	}

	@Override
	public double get3DScaleFactor() {
		return lastScaleRate3D;
	}

	@Override
	public double getScaleFactor() {
		return lastScaleRate;
	}

	@Override
	public double get3DScaleX() {
		return lastScaleX3D;
	}

	@Override
	public double get3DScaleY() {
		return lastScaleY3D;
	}

	@Override
	public double getScaleX() {
		return lastScaleX;
	}

	@Override
	public double getScaleY() {
		return lastScaleY;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// The feature type goes first, then the fields in the same order read expects, and the JTS
		// geometry last; transient screen state is not written.
		stream.writeInt(getFeatureType());
		stream.writeLong(id);
		stream.writePoint2D(labelPosition);
		stream.writeUTF(labelString);
		// geoObjectId and geometryHeight are boxed fields; the stream writes a null as its null mark,
		// which read gives back as null.
		stream.writeLong(geoObjectId);
		stream.writeJTSPoint(internalPoint);
		stream.writeDouble(geometryHeight);
		JTSStreamer.write(getJtsGeometry(), stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {

		// Reading starts at id; the feature-type int written first by write is not consumed here,
		// so the stream must already be past it.
		id = stream.rawReadLong();
		labelPosition = stream.readPoint2D();
		labelString = stream.readUTF();
		geoObjectId = stream.readLong();
		internalPoint = stream.readJTSPoint();
		geometryHeight = stream.readDouble();
		@SuppressWarnings("unchecked")
		T argueJtsGeometry = (T) JTSStreamer.read(stream);
		// Going through setJtsGeometry clears the initialized flag, so the display object is
		// rebuilt by an explicit init or lazily on the next rescale.
		setJtsGeometry(argueJtsGeometry);
	}

	public boolean isInitilized() {
		return initilized;
	}

}
