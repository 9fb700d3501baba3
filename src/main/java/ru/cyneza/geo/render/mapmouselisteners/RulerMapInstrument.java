/*
 * Measures a route on the map: each click adds a map point and caches the ground distance and
 * midpoint of the new segment, while mouse moves drag a live end point that paint treats as the
 * last vertex. Paint joins the clicked points and the live point into a polyline, marks the
 * vertices, writes each segment length at its midpoint and, from two segments up, the summed
 * length beside the end. A right click drops the last point when more than one is left. A left
 * double click clears everything, and the next single click starts a new route.
 */
package ru.cyneza.geo.render.mapmouselisteners;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

/**
 * @brief Visual ruler implementation.
 *
 * This class allow to user 
 * reestimate map distance along the clicked
 * points while moving the mouse.
 */
public class RulerMapInstrument extends PaintedInstrument {

    private boolean enabled;
    /**
     * Clicked points in map coordinates; lengthsCache entry j holds the segment from point j to
     * j+1, so it has one entry fewer than a non-empty points list.
     */
    private List<MapPoint> points = new ArrayList<MapPoint>();
    private List<LengthCat> lengthsCache = new ArrayList<LengthCat>();
    /**
     * Follows the mouse and is also set to each new click, so the live segment starts at zero
     * length; null after stop, and then paint draws no live segment.
     */
    private MapPoint lastPoint;
    private Style style;

    public RulerMapInstrument(JMap map, Style style) {
        super(map);
        setStyle(style);
    }

    @Override
    public void stop() {
        points.clear();
        lengthsCache.clear();
        lastPoint = null;
        super.stop();
    }

    @Override
    public void start() {
        enabled = true;
        super.start();
    }

    @Override
    public void mouseCustomClicked(MouseEvent e) {
    }

    /**
     * Stores map rather than screen coordinates so the route moves with pans and zooms; from the
     * second point on, the new segment is measured once here instead of on every paint.
     */
    private void addPoint(Point p){
        MapPoint mapPoint = map.screenToMap(p);
        lastPoint = mapPoint;
        points.add(mapPoint);
        //calulate length 
        if (points.size() > 1){
            MapPoint p1 = points.get(points.size()-1);
            MapPoint p2 = points.get(points.size()-2);
            double length = GisUtils.getDistance(p1, p2);
            MapPoint mp = GisUtils.getMiddlePoint(p1, p2);
            lengthsCache.add(new LengthCat(length, mp));
        }
    }
    
    /**
     * Drops the last point and the cached segment ending at it; rollback calls this only with two
     * or more points, so the first point stays.
     */
    private void removePoint(){
        points.remove(points.size() - 1);
        if (lengthsCache.size() != 0){
            lengthsCache.remove(lengthsCache.get(lengthsCache.size() - 1));
        }
    }
    
    private void rollback() {
        removePoint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (enabled) {
            lastPoint = map.screenToMap(e.getPoint());
            map.repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
     
        // A left click with count 2 ends the ruler; AWT reports the first click of a double click
        // with count 1, so that click has already added a point before stop clears it.
        enabled = e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1;
        
        if (!enabled) stop();
        else if (e.getButton() == MouseEvent.BUTTON3 ){
            if(points.size() > 1){
            rollback();
            map.repaint();
            }
        } else {
            addPoint(e.getPoint());
        }
        
    }

    @Override
    public void paint(Graphics2D g) {

        Stroke stroke = g.getStroke();

        enableAntialiasing(g);

        // One slot more for the live end: three clicks and a mouse position give four vertices and
        // three segment labels.
        int nPoints = points.size() + (lastPoint == null?0:1);
        int[] xPoints = new int[nPoints];
        int[] yPoints = new int[nPoints];
        int i = 0;

        //Draw lines
        for (MapPoint mapPoint : points){
            Point p = map.mapToScreen(mapPoint);
            xPoints[i] = p.x;
            yPoints[i] = p.y;
            i++;
        }
        if (lastPoint != null){
            Point p = map.mapToScreen(lastPoint);
            xPoints[nPoints - 1] = p.x;
            yPoints[nPoints - 1] = p.y;
        }

        g.setColor(new Color(0, 132, 255));
        g.setStroke(new BasicStroke(5));
        g.drawPolyline(xPoints, yPoints, nPoints);

        //drawing points
        int radius = 5;
        Color startPointColor = new Color(0, 255, 0);
        Color regularPointColor = new Color(255, 127, 127);
        Color stopPointColor = startPointColor;
        // The first vertex and the live end are green, the end filled; the others are rings, an
        // outline in the vertex colour with a white one of radius 3 inside.
        for (int j = 0; j < nPoints; j++){
            if (j == 0) g.setColor(startPointColor);
            else if (j == nPoints - 1) g.setColor(stopPointColor);
            else g.setColor(regularPointColor);
            if (j < nPoints - 1){
                g.drawOval(xPoints[j] - radius, yPoints[j] - radius, radius * 2, radius * 2);
                g.setColor(Color.WHITE);
                int radius2 = radius-2;
                g.drawOval(xPoints[j] - (radius2), yPoints[j] - (radius2), radius2 * 2, radius2 * 2);
            } else g.fillOval(xPoints[j] - radius, yPoints[j] - radius, radius * 2, radius * 2);
        }

        double totalLength = 0;
        //Draw text
        Font font = getStyle().getPlainFont(14.0F);
        g.setFont(font);
        g.setColor(Color.BLACK);

        // Draw lines distances
        for (int j = 0; j < nPoints - 1; j++){
            LengthCat cache;
            // The last segment ends at the live point, so it is measured on each paint; the
            // earlier ones come from the cache by the same index j.
            if (j >= (nPoints - 2) && (lastPoint!=null)){
                cache = new LengthCat(GisUtils.getDistance(points.get(j), lastPoint), GisUtils.getMiddlePoint(points.get(j), lastPoint));
            }
            else cache = lengthsCache.get(j);
            MapPoint mapPoint = cache.getMiddlePoint();
            Point p = map.mapToScreen(mapPoint);
            
            // Sums raw distances, not the humanized text; the total is written only when there are
            // more than two vertices.
            totalLength = totalLength + cache.getLengthOrig();
            g.drawString(cache.getLength(), p.x, p.y);
        }

        //Draw total length
        if (nPoints > 2) g.drawString("Длина маршрута: " + JUtils.humanize(totalLength), xPoints[nPoints-1] + radius, yPoints[nPoints-1]);

        g.setStroke(stroke);

        disableAntialiasing(g);
    }

    private void enableAntialiasing(Graphics2D g) {
        RenderingHints renderHints;
        renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHints(renderHints);
    }

    private void disableAntialiasing(Graphics2D g) {
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHints(renderHints);

    }

    /**
     * One segment: its raw distance for the total, the text made by JUtils.humanize once in
     * setLengthOrig, and the midpoint where the label goes.
     */
    private class LengthCat{

        private String length;
        private double lengthOrig;
        private MapPoint middlePoint;
        
        /**
         * Length cache class constructor.
         *
         * @param length Given length.
         * @param middlePoint Given middle point.
         */
        public LengthCat(double length, MapPoint middlePoint){
            setLengthOrig(length); // original length value
            setMiddlePoint(middlePoint);
        }
        
        public String getLength() {
            return length;
        }
        
        public double getLengthOrig(){
            return lengthOrig;
        }
        
        public void setLengthOrig(double length) {
            this.lengthOrig = length;
            this.length = JUtils.humanize(length);
        }

        public MapPoint getMiddlePoint() {
            return middlePoint;
        }

        public void setMiddlePoint(MapPoint middlePoint) {
            this.middlePoint = middlePoint;
        }

    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

}
