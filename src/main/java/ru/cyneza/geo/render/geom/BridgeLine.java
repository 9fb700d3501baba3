/*
 * Draws a bridge between the first and last points of a line, ignoring any intermediate vertices.
 * rescaleGeometry computes, in screen pixels, an outer four-corner outline around that segment, a
 * narrower inner front outline, and two four-point side rails whose ends bend outward. drawFill
 * paints the outer outline, and drawStroke fills the front and draws both rails. The width is
 * stored per instance and is written after the line's own stream data; older stream versions fall
 * back to the default.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.IOException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableVersioningBean;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.utils.LineUtils;

public class BridgeLine extends Line implements ReadableVersioningBean {

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -6890297030633541524L;

    /**
     * Default bridge width.
     */
    private static final int DEFAULT_WIDTH = 12;
    
    private static final int STROKE_WEIGHT = 4;
    
    protected static final Stroke BASIC_STROKE = new BasicStroke(STROKE_WEIGHT);

    /**
     * Inner outline, offset 5 units less than the outer one before scaling by the rate.
     */
    protected transient int[] frontXPoints;
    protected transient int[] frontYPoints;
    
    /**
     * Side rails: the middle two points lie on outer corners, and the end points are bent off at
     * 45 degrees.
     */
    protected transient int[] leftLineX;
    protected transient int[] leftLineY;
    
    protected transient int[] rightLineX;
    protected transient int[] rightLineY;
    
    /**
     * Perpendicular offset from the centre line, in map units before division by the global scale;
     * DEFAULT_WIDTH unless set or read from a stream.
     */
    protected transient int width;

    
    public BridgeLine() {
    	width = DEFAULT_WIDTH;
    }

	public BridgeLine(Feature feature) {
		super(feature);
		width = DEFAULT_WIDTH;
	}

	public BridgeLine(LineString line) {
		super(line);
		width = DEFAULT_WIDTH;
	}

    @Override
    public int getFeatureType() {
        return 11;
    }

    @Override
    protected void createGeometry() {
    	
        // Only the coordinates are kept here. Every screen array has four slots because each shape
        // drawn has exactly four vertices.
        coordinates = getJtsGeometry().getCoordinates();
        coordinatesCount = coordinates.length;
        xPoints = new int[4];
        yPoints = new int[4];
        frontXPoints = new int[4];
        frontYPoints = new int[4];
        leftLineX = new int[4];
        leftLineY = new int[4];
        rightLineX = new int[4];
        rightLineY = new int[4];
        
    }

    @Override
    public void rescaleGeometry(double rate, double x, double y) {

		// First and last points in screen space: the offset is added, the value scaled, and y
		// negated.
		double x1 = rate * (coordinates[0].x + x);
		double y1 = -rate * (coordinates[0].y + y);
		
		double x2 = rate * (coordinates[coordinatesCount - 1].x + x);
		double y2 = -rate * (coordinates[coordinatesCount - 1].y + y);
		
		// For example, a width of 12, a global scale of 1 and a rate of 2 give an offset of 24
		// pixels on each side.
		double bridgeWidth = width / JMap.getGlobalScale() * rate;
		Coordinate point1 = LineUtils.getPointOnDistance(x1, y1, x2, y2, Math.PI / 2, bridgeWidth);
		Coordinate point2 = LineUtils.getPointOnDistance(x1, y1, x2, y2, -Math.PI / 2, bridgeWidth);
		Coordinate point3 = LineUtils.getPointOnDistance(x2, y2, x1, y1, Math.PI / 2, bridgeWidth);
		Coordinate point4 = LineUtils.getPointOnDistance(x2, y2, x1, y1, -Math.PI / 2, bridgeWidth);

		// point1 and point2 turn by opposite right angles at the first point, and point3 and
		// point4 do the same at the last point.
		xPoints[0] = (int) Math.round(point1.x);
		xPoints[1] = (int) Math.round(point2.x);
		xPoints[2] = (int) Math.round(point3.x);
		xPoints[3] = (int) Math.round(point4.x);

		yPoints[0] = (int) Math.round(point1.y);
		yPoints[1] = (int) Math.round(point2.y);
		yPoints[2] = (int) Math.round(point3.y);
		yPoints[3] = (int) Math.round(point4.y);

		// The rail ends reach half the side offset.
		double gateWidth = bridgeWidth / 2;
		
		//left point
		leftLineX[1] = xPoints[0];
		leftLineX[2] = xPoints[3];
		leftLineY[1] = yPoints[0];
		leftLineY[2] = yPoints[3];
		point1 = LineUtils.getPointOnDistance(leftLineX[2], leftLineY[2],
												leftLineX[1], leftLineY[1],
												Math.PI / 4, gateWidth);
		
		point2 = LineUtils.getPointOnDistance(leftLineX[1], leftLineY[1],
												leftLineX[2], leftLineY[2],
												-Math.PI / 4, gateWidth);
		
		leftLineX[0] = (int) Math.round(point1.x);
		leftLineY[0] = (int) Math.round(point1.y);
		
		leftLineX[3] = (int) Math.round(point2.x);
		leftLineY[3] = (int) Math.round(point2.y);

		
		//right point
		rightLineX[1] = xPoints[1];
		rightLineX[2] = xPoints[2];
		rightLineY[1] = yPoints[1];
		rightLineY[2] = yPoints[2];
		point1 = LineUtils.getPointOnDistance(rightLineX[2], rightLineY[2],
												rightLineX[1], rightLineY[1],
												-Math.PI / 4, gateWidth);
		
		point2 = LineUtils.getPointOnDistance(rightLineX[1], rightLineY[1],
												rightLineX[2], rightLineY[2],
												Math.PI / 4, gateWidth);
		
		rightLineX[0] = (int) Math.round(point1.x);
		rightLineY[0] = (int) Math.round(point1.y);
		
		rightLineX[3] = (int) Math.round(point2.x);
		rightLineY[3] = (int) Math.round(point2.y);
		
		//front
		bridgeWidth = (width / JMap.getGlobalScale() - 5) * rate;
		point1 = LineUtils.getPointOnDistance(x1, y1, x2, y2, Math.PI / 2, bridgeWidth);
		point2 = LineUtils.getPointOnDistance(x1, y1, x2, y2, -Math.PI / 2, bridgeWidth);
		point3 = LineUtils.getPointOnDistance(x2, y2, x1, y1, Math.PI / 2, bridgeWidth);
		point4 = LineUtils.getPointOnDistance(x2, y2, x1, y1, -Math.PI / 2, bridgeWidth);

		frontXPoints[0] = (int) Math.round(point1.x);
		frontXPoints[1] = (int) Math.round(point2.x);
		frontXPoints[2] = (int) Math.round(point3.x);
		frontXPoints[3] = (int) Math.round(point4.x);

		frontYPoints[0] = (int) Math.round(point1.y);
		frontYPoints[1] = (int) Math.round(point2.y);
		frontYPoints[2] = (int) Math.round(point3.y);
		frontYPoints[3] = (int) Math.round(point4.y);
    }

    @Override
	public void drawStroke(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The stroke width grows with getScaleFactor, and this stroke remains set on the Graphics
		// after the method returns.
		g2d.setStroke(new BasicStroke((float)(STROKE_WEIGHT * getScaleFactor())));

		// The front is filled, not outlined, in the current colour during the stroke pass.
		g.fillPolygon(frontXPoints, frontYPoints, 4);
		g.drawPolyline(leftLineX, leftLineY, 4);
		g.drawPolyline(rightLineX, rightLineY, 4);
	}

    @Override
    public void drawFill(Graphics g) {

        g.fillPolygon(xPoints, yPoints, 4);
    }

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public void read(DataInputStream stream, int version) throws IOException {
		super.read(stream);
		// Version 0 streams carry no width, so the value set by the constructor stays.
		if (version > 0) {
			width = stream.readInt();
		}
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		// Written after the base data, which is the order read expects for any version above 0.
		stream.writeInt(width);
	}

}
