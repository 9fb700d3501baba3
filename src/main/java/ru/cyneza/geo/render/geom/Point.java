/*
 * Renders a JTS point as a 10 px square centered on its screen position. createGeometry reads the
 * point's single coordinate and builds a square envelope 10 meters wide around it, used for hit
 * testing; rescaleGeometry maps the coordinate to screen integers. getEnvelope runs initialization
 * on first use, while contains reads the envelope directly and so needs it built first.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Graphics;

import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.JMap;

/**
 * Point render geometry. Point is rendered as 10px square
 *
 */
public class Point extends Geometry<com.vividsolutions.jts.geom.Point> implements ru.cyneza.geo.geom.Point {

	private static final long serialVersionUID = -6954985202443882842L;
	/**
	 * Side of the hit-test square in meters.
	 */
	private static final double bufferSize = 10; // meters

	private transient Coordinate basicCoordinate;
	protected transient int xPoint, yPoint;
	protected transient Envelope envelope;

	public Point() {
	}

	public Point(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	public Point(Feature geometry) {
		super(geometry);
	}

	@Override
	public void drawFill(Graphics g) {
		// point is rendered as 10px square
		g.fillRect(xPoint - 5, yPoint - 5, 10, 10);
	}

	@Override
	public void drawStroke(Graphics g) {
	}

	@Override
	protected void createGeometry() {
		if (getJtsGeometry() instanceof com.vividsolutions.jts.geom.Point) {
			basicCoordinate = getJtsGeometry().getCoordinates()[0];

			// Half the map distance of 10 meters, so the envelope spans 10 meters centered on the
			// point.
			double halfBufferSize = JMap.mettersToMapDistance(bufferSize) / 2;

			envelope = new Envelope(basicCoordinate.x - halfBufferSize, basicCoordinate.x + halfBufferSize, basicCoordinate.y - halfBufferSize, basicCoordinate.y + halfBufferSize);
		} else {
			// Only point geometries are accepted; anything else fails at once.
			throw new RuntimeException(getJtsGeometry().getClass().getName() + " not supported");
		}
	}

	@Override
	public void rescaleGeometry(double scaleFactor, double moveX, double moveY) {
		// Same transform as for lines: shift, scale, truncate, and negate y for screen
		// orientation.
		xPoint = (int) (scaleFactor * (basicCoordinate.x + moveX));
		yPoint = -(int) (scaleFactor * (basicCoordinate.y + moveY));
	}

	@Override
	public Geometry<?> clone() {
		return new Point((com.vividsolutions.jts.geom.Point) getJtsGeometry().clone());
	}

	@Override
	public Envelope getEnvelope() {
		// A point read from storage builds its envelope on first use, as GeometryCollection does.
		if (!isInitilized()) {
			init();
		}
		return envelope;
	}

	@Override
	public boolean contains(double x, double y) {
		// Reads the field rather than getEnvelope, so initialization must already have built it.
		return envelope.contains(x, y);
	}

	@Override
	public int getFeatureType() {
		return 0;
	}
	
}
