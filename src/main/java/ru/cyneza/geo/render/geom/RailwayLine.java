/*
 * Draws a line feature as railway track: drawFill lays a solid 4-pixel stroke and drawStroke lays
 * a 2-pixel dash over it. The dash length grows with the scale factor but never drops below 20
 * pixels.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.LineString;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import ru.cyneza.geo.geom.feature.Feature;

public class RailwayLine extends Line {

    private static final long serialVersionUID = -6890297030633541524L;

    protected static final Stroke BASIC_STROKE = new BasicStroke(4);

    public RailwayLine() {
        super();
    }

    public RailwayLine(final Feature feature) {
        super(feature);
    }

    public RailwayLine(final LineString line) {
        super(line);
    }

    @Override
    public int getFeatureType() {
        return 9;
    }

    @Override
    public void drawFill(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        // The stroke is set on the passed Graphics and stays set for whatever draws on it next.
        g2d.setStroke(BASIC_STROKE);
        g.drawPolyline(xPoints, yPoints, xPoints.length);
    }

    @Override
    public void drawStroke(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        // A scale factor of 0.25 gives 15, which is then raised to 20.
        float dash = (float) (60 * getScaleFactor());
        if (dash < 20.0f) {
            dash = 20.0f;
        }
        // A one-value dash array makes the dash and the gap equal in length.
        g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {
                dash }, 0));
        g.drawPolyline(xPoints, yPoints, xPoints.length);
    }

}
