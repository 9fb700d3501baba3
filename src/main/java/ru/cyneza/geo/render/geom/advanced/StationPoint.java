/*
 * Draws a station sign: a circle with an inner chevron and crossbar, built as a circular polygon
 * around a point. The envelope kept by createGeometry is the fixed source. rescaleGeometry turns
 * it into a pixel box and stroke points for the current scale, which drawFill and drawStroke then
 * use, so createGeometry must run before the first rescale. Serialization stores the parent's data
 * plus the pixel box.
 */
package ru.cyneza.geo.render.geom.advanced;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.awt.Graphics;
import java.io.IOException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.GisUtils;

public class StationPoint extends Polygon {

	/**
	 * Pixel box of the oval in screen coordinates, recomputed on each rescale.
	 */
	private int left, top, width, height;

	// точки для части знака
	private int[] ax;
	private int[] ay;

	// точки для центральной части знака
	private int[] bx;
	private int[] by;

	// оригинальное описание геометрии, не подлежит изменению
	private Envelope basicEnvelope;

	/**
	 * The chevron and crossbar sit in a box three quarters the size of the oval, centred inside
	 * it.
	 */
	private static final float INNER_MARK_SCALE = 3f / 4;

	/**
	 * Fractions of the inner box that place the vertices, e.g. 5/6 of the height for the chevron's
	 * feet and 7/12 for the crossbar.
	 */
	private static final float K_5_6 = 5f / 6;
	private static final float K_3_4 = 3f / 4;
	private static final float K_7_12 = 7f / 12;

	private static final float K_62_180 = 62f / 180;
	private static final float K_118_180 = 118f / 180;

	private static final long serialVersionUID = 7132926937370607809L;

	public StationPoint() {
	}

	public StationPoint(Feature feature) {
		super(feature);
	}

	public StationPoint(Point point, double diameterGlypthInMetters) {
		double radius = JMap.mettersToMapDistance(diameterGlypthInMetters) / 2;
		com.vividsolutions.jts.geom.Polygon jtsGeometry = (com.vividsolutions.jts.geom.Polygon) GisUtils.createCircle(
				point.getX(), point.getY(), radius, 8);
		initialize(jtsGeometry);
	}

	@Override
	protected void createGeometry() {
		super.createGeometry();
		// Copies the envelope so later changes to the geometry's cached envelope leave this base
		// untouched.
		basicEnvelope = new Envelope(getJtsGeometry().getEnvelopeInternal());
		ax = new int[3];
		ay = new int[3];
		bx = new int[2];
		by = new int[2];
	}

	@Override
	public void drawFill(Graphics g) {
		g.fillOval(left, top, width, height);
	}

	@Override
	public void drawStroke(Graphics g) {
		g.drawOval(left, top, width, height);
		g.drawPolyline(ax, ay, 3);
		g.drawPolyline(bx, by, 2);
	}

	@Override
	public void rescaleGeometry(double rate, double x, double y) {
		// Example: rate 2, envelope width 10, minX 5, maxY 20, x = y = 0 give width = height = 20,
		// left = 10, top = -40, inner box 15 at (12, -38), chevron peak (19, -36) and crossbar
		// (17, -29) to (22, -29).
		width = (int) Math.round(basicEnvelope.getWidth() * rate);
		height = (int) Math.round(basicEnvelope.getWidth() * rate);

		left = (int) Math.round((rate * (basicEnvelope.getMinX() + x)));
		// Map y grows upward and screen y downward, so the top edge comes from maxY and is
		// negated.
		top = -(int) Math.round((rate * (basicEnvelope.getMaxY() + y)));

		int w = Math.round(INNER_MARK_SCALE * width);
		int h = Math.round(INNER_MARK_SCALE * height);
		int x0 = left + (width - w) / 2;
		int y0 = top + (height - h) / 2;

		ax[0] = x0 + Math.round(w / 4);
		ay[0] = y0 + Math.round(h * K_5_6);

		ax[1] = x0 + w / 2;
		ay[1] = y0 + h / 6;

		ax[2] = x0 + Math.round(w * K_3_4);
		ay[2] = y0 + Math.round(h * K_5_6);

		bx[0] = x0 + Math.round(w * K_62_180);
		by[0] = y0 + Math.round(h * K_7_12);

		bx[1] = x0 + Math.round(w * K_118_180);
		by[1] = y0 + Math.round(h * K_7_12);
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// This order must match read(stream, version), which reads the same four ints after the
		// parent's data.
		super.write(stream);
		stream.writeInt(left);
		stream.writeInt(top);
		stream.writeInt(width);
		stream.writeInt(height);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		// Only the versioned read is supported.
		throw new UnsupportedOperationException("versoning bean");
	}

	@Override
	public void read(DataInputStream stream, int version) throws IOException {
		super.read(stream, version);
		left = stream.readInt();
		top = stream.readInt();
		width = stream.readInt();
		height = stream.readInt();
	}

	@Override
	public int getFeatureType() {
		return 6;
	}
}
