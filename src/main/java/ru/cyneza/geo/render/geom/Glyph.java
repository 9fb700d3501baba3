/*
 * Represents one rotated text character anchored at a JTS point, drawn directly with Graphics2D in
 * paint while the fill and stroke methods do nothing. init copies the point's map coordinates,
 * rescaleGeometry turns them into an integer screen point, and paint draws the text there rotated
 * by angle with a font the map bean fixes from a size in meters. A rotated rectangle around the
 * character, built in map units by createGlyphLineString, gives the glyph's outline and envelope.
 * Text, angle, size, screen point and outline travel through both feature attributes and the
 * binary stream.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.JTSStreamer;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.GisUtils;

public class Glyph extends Geometry<com.vividsolutions.jts.geom.Point> implements
		ru.cyneza.geo.geom.Glyph {

	private static final long serialVersionUID = 3687585789712745011L;

	private String glyphText;

	/**
	 * Rotation in radians as taken by AffineTransform.rotate; paint rotates by it and the outline
	 * by its negative, because screen y is the map y negated.
	 */
	private double angle;

	/**
	 * Character height in meters, converted to map units for the outline and to a font for
	 * drawing.
	 */
	private double size;

	/**
	 * Screen position in pixels set by rescaleGeometry, and also carried in features and streams.
	 */
	private int xPoint;
	private int yPoint;

	/**
	 * Closed rectangle around the character in map coordinates; getLineString builds it when
	 * absent.
	 */
	private LineString lineString;

	/**
	 * Anchor map coordinates copied from the JTS point in init; rescaleGeometry reads them.
	 */
	private transient double basicCoordinateX;
	private transient double basicCoordinateY;

	/**
	 * Computed once from getLineString and not refreshed when the outline is later replaced.
	 */
	private transient Envelope envelope;

	private transient Coordinate startPoint;
	private transient Coordinate endPoint;

	public Glyph() {}

	public Glyph(double basicCoordinateX, double basicCoordinateY) {
		setJtsGeometry(new GeometryFactory()
				.createPoint(new Coordinate(basicCoordinateX, basicCoordinateY)));
		// init runs at once, so the base coordinates are set before any rescale.
		init();
	}

	public Glyph(Feature feature) {
		setJtsGeometry((com.vividsolutions.jts.geom.Point) feature.getJtsGeometry());
		// Attributes are read before init, which then copies the point coordinates and reapplies
		// the loaded angle.
		readAttributes(feature.getAttributes());
		init();
	}

	@Override
	protected void readAttributes(Map<Object, Object> attributes) {
		super.readAttributes(attributes);
		glyphText = (String) attributes.get("glyphText");
		// These values are unboxed directly, so angle, size, xPoint and yPoint must each be
		// present with the boxed type getFeature writes.
		angle = (Double) attributes.get("angle");
		size = (Double) attributes.get("size");
		xPoint = (Integer) attributes.get("xPoint");
		yPoint = (Integer) attributes.get("yPoint");
		lineString = (LineString) attributes.get("lineString");
	}

	@Override
	public void init() {
		super.init();
		basicCoordinateX = getJtsGeometry().getX();
		basicCoordinateY = getJtsGeometry().getY();
		setAngle(angle);
	}

	@Override
	public void paint(Graphics g) {
		Font font = getJMap().fixFontWhereSizeIsMeter(
				createLabelFont((float) getSize()));
		Graphics2D g2d = (Graphics2D) g;
		g2d.setFont(font);
		// The saved transform is restored after drawing so the rotation does not carry into later
		// painting.
		AffineTransform saveToRestore = g2d.getTransform();
		// The screen translation goes before the existing transform and the rotation after it, so
		// the text turns around its own anchor.
		AffineTransform transform = AffineTransform
				.getTranslateInstance(xPoint, yPoint);
		transform.concatenate(saveToRestore);
		transform.rotate(angle);
		g2d.setTransform(transform);
		// The baseline sits a quarter of the line height below the anchor along the rotated axis.
		g2d.drawString(glyphText, 0, g2d.getFontMetrics().getHeight() / 4);
		g2d.setTransform(saveToRestore);
	}

	@Override
	protected void createGeometry() {}

	@Override
	public void drawFill(Graphics g) {}

	@Override
	public void drawStroke(Graphics g) {}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}

	@Override
	public void rescaleGeometry(double rate, double x, double y) {
		// Position is (base + offset) times rate, rounded, with y negated for the screen; base
		// (10, 5), offset (2, -1), rate 3 give xPoint 36 and yPoint -12.
		xPoint = (int) Math.round(rate * (basicCoordinateX + x));
		yPoint = -(int) Math.round(rate * (basicCoordinateY + y));
	}

	@Override
	public Envelope getEnvelope() {
		if (envelope == null) {
			envelope = getLineString().getEnvelopeInternal();
		}
		return envelope;
	}

	/**
	 * Позовляет формировать линейную геометрию буквы, <br>
	 * для построения требует объект Font.
	 * 
	 * @param labelFont {@link Font} шрифт, которым нарпсована буква.
	 */
	public void createGlyphLineString(Font labelFont, FontRenderContext fontRenderContext) {
		double realX = getJtsGeometry().getX();
		double realY = getJtsGeometry().getY();

		// Height is the size in map units and width follows the text's width-to-height ratio;
		// bounds of 6 by 12 give a width of half the height.
		double height = JMap.mettersToMapDistance(getSize());
		Rectangle2D bounds = labelFont.getStringBounds(glyphText, fontRenderContext);
		double width = 1d * bounds.getWidth() / bounds.getHeight() * height;

		// The left edge lies on the anchor, the rectangle is centered on it vertically, and the
		// first corner is repeated to close it.
		Coordinate[] coordinates = new Coordinate[] {
				new Coordinate(realX, realY - height / 2),
				new Coordinate(realX, realY + height / 2),
				new Coordinate(realX + width, realY + height / 2),
				new Coordinate(realX + width, realY - height / 2),
				new Coordinate(realX, realY - height / 2) };

		// Translate, rotate, translate back turns the corners around the anchor by minus angle,
		// mirroring paint's rotation in the flipped axis.
		AffineTransform at = AffineTransform.getTranslateInstance(realX, realY);
		at.rotate(-getAngle());
		at.translate(-realX, -realY);

		// Corners are changed in place, so the array given to the line string already holds the
		// rotated coordinates.
		for (Coordinate c : coordinates) {
			Point2D p = new Point2D.Double(c.x, c.y);
			at.transform(p, p);
			c.x = p.getX();
			c.y = p.getY();
		}
		lineString = GisUtils.getGeometryFactory().createLineString(coordinates);
	}

	/**
	 * Получение линейной геометрии для текущей буквы,
	 * может импользоваться для определения пересечения двух прямых.
	 */
	public LineString getLineString() {
		if (lineString == null) {
			// The size is rounded to whole meters here, while paint passes the exact size.
			int size = (int) Math.round(getSize());
			Font labelFont = createLabelFont(size);
			createGlyphLineString(labelFont, new FontRenderContext(new AffineTransform(),
					false,
					false));
		}
		return lineString;
	}

	public double getSize() {
		return size;
	}

	public void setGlyphText(String glyphText) {
		this.glyphText = glyphText;
	}

	public String getGlyphText() {
		return glyphText;
	}

	public void setSize(double size) {
		this.size = size;
	}

	/**
	 * Создание шрифта для отображения текстовой метки высотой в size метров.
	 * 
	 * @param sizeInMeter размер шрифта в метрах
	 * @return {@link Font}
	 */
	public static Font createLabelFont(float sizeInMeter) {
		return getStyle().getPlainFont(sizeInMeter);
	}

	@Override
	public Geometry clone() {
		// The clone keeps the position, text, angle, size and screen point.
		Glyph glyph = new Glyph(getJtsGeometry().getX(), getJtsGeometry().getY());
		glyph.setGlyphText(glyphText);
		glyph.setAngle(angle);
		glyph.setSize(size);
		glyph.xPoint = xPoint;
		glyph.yPoint = yPoint;
		return glyph;
	}

	@Override
	public int getFeatureType() {
		return 5;
	}

	@Override
	public Feature getFeature() {
		Feature feature = super.getFeature();
		// Boxed values match the casts in readAttributes, so a feature built here reads back into
		// the same fields.
		feature.getAttributes().put("glyphText", glyphText);
		feature.getAttributes().put("angle", new Double(angle));
		feature.getAttributes().put("size", new Double(size));
		feature.getAttributes().put("xPoint", new Integer(xPoint));
		feature.getAttributes().put("yPoint", new Integer(yPoint));
		feature.getAttributes().put("lineString", lineString);
		return feature;
	}

	public void setLineString(LineString lineString) {
		this.lineString = lineString;
	}

	/**
	 * Извлечение бина Style
	 * 
	 * @return Style style
	 */
	public static Style getStyle() {
		// The bean is looked up on every call, not cached.
		return (Style) Application.getBean("style");
	}

	/**
	 * Извлечение бина Map
	 * 
	 * @return JMap map
	 */
	public static JMap getJMap() {
		return (JMap) Application.getBean("map");
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		// Field order must match read exactly: base fields, text, angle, size, screen point,
		// outline.
		stream.writeUTF(glyphText);
		stream.writeDouble(angle);
		stream.writeDouble(size);
		stream.writeInt(xPoint);
		stream.writeInt(yPoint);
		JTSStreamer.write(lineString, stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		super.read(stream);
		glyphText = stream.readUTF();
		angle = stream.readDouble();
		size = stream.readDouble();
		xPoint = stream.readInt();
		yPoint = stream.readInt();
		lineString = (LineString) JTSStreamer.read(stream);
	}

	/**
	 * Transient endpoints set only through setStartAndEndPoint; they are neither stored nor copied
	 * by clone.
	 */
	public Coordinate getStartPoint() {
		return startPoint;
	}

	public Coordinate getEndPoint() {
		return endPoint;
	}

	public void setStartAndEndPoint(Coordinate start, Coordinate end) {
		this.startPoint = start;
		this.endPoint = end;
	}
}
