/*
 * Renders a line as a filled outline with an arrowhead. createGeometry buffers the JTS line into a
 * polygon and merges a triangular head onto its last segment. rescaleGeometry projects that
 * polygon's vertices into integer screen points, and drawFill and drawStroke paint those points.
 * The screen polygon is allocated once per createGeometry and refilled in place on each rescale.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.utils.LineUtils;

public class ArrowLine extends Geometry<LineString> implements ru.cyneza.geo.geom.Line {

	private static final Logger logger = LoggerFactory.getLogger(ArrowLine.class);

    private static final float BUFFER = 2.0f;
    private static final float ARROW_WIDTH = 8.0f;
    private static final float ARROW_HEIGHT = 14.0f;

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 3521744087160916468L;

    /**
     * Buffered line merged with the head, in map coordinates; its vertices feed rescaleGeometry.
     */
    private transient Polygon linePolygon;
    private transient Coordinate[] coordinates;
    private transient int coordinatesCount;
    private transient java.awt.Polygon simplyPolygon;

    public ArrowLine() {
        super();
    }

    public ArrowLine(Feature feature) {
        super(feature);
    }

	public ArrowLine(LineString line) {
		super(line);
	}

    @Override
    public void drawFill(Graphics g) {
    	
        g.fillPolygon(simplyPolygon);
    }

    @Override
    public void drawStroke(Graphics g) {

        g.drawPolygon(simplyPolygon);
    }

    @Override
    protected void createGeometry() {
    	
        if (!(getJtsGeometry() instanceof LineString)) {
            throw new RuntimeException(getJtsGeometry().getClass().getName() + " not supported");
        }
        
        linePolygon = applyArrowTo((Polygon) getJtsGeometry().buffer(BUFFER));
        coordinates = linePolygon.getCoordinates();
        // The last vertex of the ring repeats the first, and java.awt.Polygon closes itself, so
        // that vertex is dropped.
        coordinatesCount = coordinates.length - 1;
        simplyPolygon = new java.awt.Polygon(new int[coordinatesCount], new int[coordinatesCount], coordinatesCount);
    }

    private Polygon applyArrowTo(Polygon linePolygon) {
        try {
        	// The head is aimed along the last segment of the original line, from the
        	// second-to-last point to the last.
        	Coordinate[] coordinates = getJtsGeometry().getCoordinates();

        	double x2 = coordinates[coordinates.length - 1].x;
        	double y2 = coordinates[coordinates.length - 1].y;
        	double x1 = coordinates[coordinates.length - 2].x;
        	double y1 = coordinates[coordinates.length - 2].y;
        	
            // Closed ring: the line's end point, one side point, a point along the segment
            // direction at ARROW_HEIGHT, the other side point, then the end point again.
            coordinates = new Coordinate[] {
            		new Coordinate(x2, y2),
					LineUtils.getPointOnDistance(x1, y1, x2, y2, Math.PI / 2, -ARROW_WIDTH),
					LineUtils.getPointOnDistance(x1, y1, x2, y2, 0, ARROW_HEIGHT),
					LineUtils.getPointOnDistance(x1, y1, x2, y2, Math.PI / 2, ARROW_WIDTH),
					new Coordinate(x2, y2) 
        	};
            
            Polygon arrow = GisUtils.createPolygon(coordinates);

            return (Polygon) linePolygon.union(arrow);
        } catch (Exception e) {
        	logger.error(e.getMessage(), e);
        }
        return linePolygon;
    }

    @Override
    public void rescaleGeometry(double rate, double x, double y) {

        for (int i = 0; i < simplyPolygon.npoints; i++) {

            // Adds the offset, scales and truncates to int; y is negated because screen y grows
            // downward.
            simplyPolygon.xpoints[i] = (int) (rate * (coordinates[i].x + x));
            simplyPolygon.ypoints[i] = -(int) (rate * (coordinates[i].y + y));
        }
    }

    @Override
    public boolean canBeSelect(double x, double y) {
        // Arrow lines are never reported as hit by a selection point.
        return false;
    }

    @Override
    public Geometry<?> clone() {
        return new ArrowLine((LineString) getJtsGeometry().clone());
    }

    @Override
    public int getFeatureType() {
        return 8;
    }
}
