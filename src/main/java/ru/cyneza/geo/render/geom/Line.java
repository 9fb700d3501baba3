/*
 * Renders a JTS line string as a polyline on AWT graphics. createGeometry copies the coordinates
 * and allocates one screen-point slot per vertex, rescaleGeometry fills those slots, and
 * drawStroke draws them, so the calls must run in that order before painting. When a render buffer
 * is set, the polyline is drawn with a stroke widened to that buffer. Selection tests a point
 * against a buffered polygon around the line; canBeSelect builds it with a 20 meter width on first
 * use unless it was calculated or set beforehand.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.JMap;

public class Line extends Geometry<LineString> implements ru.cyneza.geo.geom.Line {
	
	private static final long serialVersionUID = 3521744087160916468L;
	
	// rescale data
	protected transient int coordinatesCount;
	protected transient Coordinate[] coordinates;
	/**
	 * Screen coordinates, sized to coordinatesCount by createGeometry and rewritten on every
	 * rescale.
	 */
	protected transient int[] xPoints, yPoints;
	/**
	 * Line width in map units; when null the current stroke of the graphics is kept.
	 */
	protected transient Double renderBuffer;
	
	// click zone
	/**
	 * Buffer zone around line. Used for check if line are selectable
	 */
	protected com.vividsolutions.jts.geom.Geometry clickableBufferedZone;
	
	public Line() {
	}

	public Line(Feature feature) {
		super(feature);
	}
	
	public Line(LineString jtsLineString) {
		super(jtsLineString);
	}
	
	public void calculateClickableBufferedZone(double clickableBufferMeters) {
		// The width is given in meters and converted to map distance before buffering, so the zone
		// follows the line's real shape, rounded at its ends.
		this.clickableBufferedZone = getJtsGeometry().buffer(JMap.mettersToMapDistance(clickableBufferMeters));
	}

	@Override
	public void drawFill(Graphics g) {
		// Line have no fill
	}

	@Override
	public void drawStroke(Graphics g) {

		/*
		 * Draw buffer instead line
		 */
		
		if (renderBuffer != null) {
			Graphics2D g2d = (Graphics2D) g;
			Stroke prevStroke = g2d.getStroke();
			// Stroke width is the buffer times the current scale factor, e.g. a buffer of 5 at
			// scale 2 gives a 10 px wide line; the previous stroke is restored afterwards so later
			// drawing is unaffected.
			g2d.setStroke(new BasicStroke((float) (renderBuffer.floatValue() * getScaleFactor())));
			g.drawPolyline(xPoints, yPoints, xPoints.length);
			g2d.setStroke(prevStroke);
		} else {
			g.drawPolyline(xPoints, yPoints, xPoints.length);
		}
		
	}
	
	protected void createGeometry() {
		coordinates = getJtsGeometry().getCoordinates();
		coordinatesCount = coordinates.length;
		xPoints = new int[coordinatesCount];
		yPoints = new int[coordinatesCount];
	}
	
	@Override
	public void rescaleGeometry(double scaleFactor, double moveX, double moveY) {
		for(int i=0; i!=coordinatesCount; i++) { 
			// Shift then scale, truncated to int: with scale 2, x 10 and moveX -4 the screen x is
			// 12; y is negated because screen y grows downward.
			xPoints[i] = (int) (scaleFactor*(coordinates[i].x + moveX));
			yPoints[i] = -(int) (scaleFactor*(coordinates[i].y + moveY));
		}
	}
	
	/**
	 * Checks the point against the clickable buffer zone around the line,
	 * so that thin lines stay selectable
	 */
	@Override
	public boolean canBeSelect(double x, double y) {
		if (clickableBufferedZone == null) {
			// Default click zone of 20 meters, built once and reused until replaced through
			// setClickableBufferedZone.
			calculateClickableBufferedZone(20);
		}
		com.vividsolutions.jts.geom.Point point = (new GeometryFactory()).createPoint(new Coordinate(x, y));
		return clickableBufferedZone.contains(point);
	}
	

	@Override
	public Geometry<?> clone() {
		// Only the JTS geometry is copied; the render buffer and click zone start empty on the
		// clone.
		return new Line((LineString) getJtsGeometry().clone());
	}

	@Override
	public int getFeatureType() {
		// Feature type code 2, against 0 for Point and 1 for NotePoint.
		return 2;
	}

	public void setClickableBufferedZone(com.vividsolutions.jts.geom.Geometry clickableBufferedZone) {
		this.clickableBufferedZone = clickableBufferedZone;
	}
	
	public com.vividsolutions.jts.geom.Geometry getClickableBufferedZone() {
		return clickableBufferedZone;
	}

	public void setRenderBuffer(Double renderBuffer) {
		this.renderBuffer = renderBuffer;
	}
	
	
	
}
