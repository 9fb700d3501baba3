/*
 * Draws a line feature as tram track: drawFill draws a plain polyline and drawStroke adds short
 * cross ticks along it.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.LineString;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import ru.cyneza.geo.geom.feature.Feature;

public class TramwayLine extends Line {

    private static final long serialVersionUID = -6890297030633541524L;

    protected static final Stroke BASIC_STROKE = new BasicStroke(1);

    public TramwayLine() {
        super();
    }

    public TramwayLine(final Feature feature) {
        super(feature);
    }

    public TramwayLine(final LineString line) {
        super(line);
    }

    @Override
    public int getFeatureType() {
        return 13;
    }

    @Override
    public void drawFill(final Graphics g) {
        // Draws with whatever stroke the Graphics already holds, since none is set here.
        g.drawPolyline(xPoints, yPoints, xPoints.length);
    }

    @Override
    public void drawStroke(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        float dashSize = 4;
        // A width of 4 with a 1-on, 10-off pattern and butt caps gives 1-pixel ticks, 4 pixels
        // across the line, every 11 pixels.
        g2d.setStroke(new BasicStroke(dashSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {
                1f, 10f }, 0));
        g.drawPolyline(xPoints, yPoints, xPoints.length);
    }

}
