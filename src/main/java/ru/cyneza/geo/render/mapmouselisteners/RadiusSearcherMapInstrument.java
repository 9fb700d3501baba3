/*
 * Lets the user draw a search circle on the map and turns it into a database filter of the geo
 * objects that lie inside it. The mouse handlers drive a small state machine. A click sets the
 * center, mouse movement sizes the circle, and the next click fixes it. Later presses on the
 * center or on one of four edge handles move or resize the circle, and events not used here go to
 * the base instrument. The circle is kept as two map points, center and onBorder, plus a pixel
 * radius; paint, clockPoint and the handlers share these, and onEnvelopeChange rescales the radius
 * when the view changes. Each state change swaps the info panel over the map panel, and
 * prepareGeometryFilter reads the same two points to fill the filter table once per placed circle.
 */
package ru.cyneza.geo.render.mapmouselisteners;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.TopologyException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.dao.GeoObjectFilterItemDao;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JPluginInfoPanel;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.GeoObjectFilterItem;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.render.EnvelopeChangedListener;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

/**
 * Радуис серчер. Он плюс ограничение по карте.
 * 
 */
public class RadiusSearcherMapInstrument extends PaintedInstrument {

    /**
     * Opaque fill for the center dot and the four handles.
     */
    private static final Color MAIN_COLOR = new Color(206, 222, 243, 0xFF);
    /**
     * The same blue at alpha 64 of 255, so the search area shades the map without hiding it.
     */
    private static final Color MAIN_COLOR_ALPHA = new Color(206, 222, 243, 64);
    /**
     * Outline color; 0x6CFF is RGB 0, 0x6C, 0xFF, the same blue as #006CFF in the info text.
     */
    private static final Color STORKE_COLOR = new Color(0x6CFF);
    /**
     * Размер иконки разворачивания окружности.
     */
    private static final int RECT_SIZE = 10;
    /**
     * Offset that centers each handle square on its point; with a size of 10 this is 5.
     */
    private static final int HALF_RECT_SIZE = RECT_SIZE / 2;
    private static final Cursor W_RESIZE = new Cursor(Cursor.W_RESIZE_CURSOR);
    private static final Cursor S_RESIZE = new Cursor(Cursor.S_RESIZE_CURSOR);
    private static final Cursor E_RESIZE = new Cursor(Cursor.E_RESIZE_CURSOR);
    private static final Cursor N_RESIZE = new Cursor(Cursor.N_RESIZE_CURSOR);
    private static final Cursor MOVE = new Cursor(Cursor.MOVE_CURSOR);
    private static final Cursor CROSS = new Cursor(Cursor.CROSSHAIR_CURSOR);

    /**
     * Hit distance in pixels for clockPoint. It is larger than HALF_RECT_SIZE, so a handle reacts
     * up to 10 px from its point although only 5 px around it is drawn.
     */
    private static final int PRECISION = 10;
    private static final Logger logger = LoggerFactory.getLogger(RadiusSearcherMapInstrument.class);
    /**
     * Set by the click that places a center and cleared by stop. While it is false, paint draws
     * nothing and prepareGeometryFilter returns at once.
     */
    private boolean searchEnable;
    private MapPoint center;
    /**
     * Radius in screen pixels, derived from center and onBorder. The map-unit distance used for
     * the text and the filter is taken from the two points instead.
     */
    private int radius;
    /**
     * Значение расстояния заключено во второй точке.
     */
    private MapPoint onBorder;
    /**
     * Cleared whenever the state becomes DEFAULT, so a circle that was moved or resized is
     * filtered again.
     */
    private boolean geometryFilterPrepared;
    /**
     * Set when a release ends a resize or move, so the mouseClicked that AWT sends after that
     * release is ignored.
     */
    private boolean consumeMouseClicked;
    /**
     * Передавать ли отпускание кнопки мыши базовому инструменту (после перетаскивания карты).
     */
    private boolean forceMouseReleased;

    /**
     * Cursor the map had at start; stop restores it, and it is shown when hovering away from the
     * handles.
     */
    private Cursor originalMapCursor;
    /**
     * Null before start and after stop; NONE while no circle has been placed yet.
     */
    private RadiusState state;
    private JPluginInfoPanel infoPanel;
    private JLabel infoLabel;
    private JLink cancleButton;
    private EnvelopeChangedListener envelopeChangeListener;

    private Style style;

    private JMapPanel mapPanel;

    private static enum RadiusState {

        /**
         * DEFAULT is a fixed circle, RESIZE makes the border follow the pointer, MOVING makes the
         * center follow a drag, and NONE means no circle yet.
         */
        DEFAULT, RESIZE, MOVING, NONE
    }

    public RadiusSearcherMapInstrument(final JMap map, Style style, JMapPanel mapPanel) {
        super(map);
        setStyle(style);
        setMapPanel(mapPanel);
        // Only full envelope changes rescale the pixel radius; a pure translation is ignored here.
        this.envelopeChangeListener = new EnvelopeChangedListener() {

            @Override
            public void envelopeChanged() {
                onEnvelopeChange();
            }

            @Override
            public void envelopeTranslated(double translateX, double translateY) {
            }
        };
        // With a null state, getCursorForPoint gives the crosshair, and setState(NONE) in start is
        // not skipped as a repeat.
        state = null;
        infoLabel = new JLabel();

        cancleButton = new JLink("Отменить");
        cancleButton.setDecoration(JLink.UNDERLINE_SOLID);
        cancleButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // The cancel link hands this instrument to the panel's default tools to be
                // stopped.
                getMapPanel().getDefaultTools().stopInsturment(RadiusSearcherMapInstrument.this);
            }
        });
    }

    protected void onEnvelopeChange() {
        if (center == null || onBorder == null) {
            return;
        }
        // The map points stay fixed while the pixel radius is recomputed. If the same map distance
        // now spans twice as many pixels, the radius goes from 40 to 80.
        Point centerAwt = map.mapToScreen(center);
        Point onBorderScreen = map.mapToScreen(onBorder);
        radius = (int) centerAwt.distance(onBorderScreen);
    }

    @Override
    public void start() {
        radius = 0;
        map.addEnvelopeChangedListener(envelopeChangeListener);
        consumeMouseClicked = false;
        originalMapCursor = map.getCursor();
        infoPanel = null;
        // Shows the instruction panel that asks for a center click.
        setState(RadiusState.NONE);
        super.start();
    }

    @Override
    public void stop() {
        map.removeZoomChangedListener(envelopeChangeListener);
        removeInfoPanel(getMapPanel());
        // The state is nulled directly rather than through setState, because the line above
        // already queues the panel removal.
        map.setCursor(originalMapCursor);
        searchEnable = false;
        state = null;
        map.repaint();
        super.stop();
    }

    public boolean isPointNearCenter(Point point) {
        // Only hit code 0 counts as the center.
        if (clockPoint(point) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Hit test against the current circle: 0 for the center, 12 top, 15 right, 18 bottom, 21 left,
     * and -1 for a miss or when no circle exists. With the center at (100,100), radius 50 and
     * point (103,55), the top handle (100,50) is 5.8 px away, so it returns 12. The center is
     * tested first, so with a radius under 10 px, including 0, a point near the center returns 0.
     */
    public int clockPoint(Point point) {
        if (this.center == null || this.onBorder == null) {
            return -1;
        }
        Point centerAwt = map.mapToScreen(this.center);
        if (point.distance(new Point(centerAwt.x, centerAwt.y)) < PRECISION) {
            return 0;
        }
        if (point.distance(new Point(centerAwt.x, centerAwt.y - radius)) < PRECISION) {
            return 12;
        }
        if (point.distance(new Point(centerAwt.x, centerAwt.y + radius)) < PRECISION) {
            return 18;
        }
        if (point.distance(new Point(centerAwt.x + radius, centerAwt.y)) < PRECISION) {
            return 15;
        }
        if (point.distance(new Point(centerAwt.x - radius, centerAwt.y)) < PRECISION) {
            return 21;
        }
        return -1;
    }

    public Cursor getCursorForPoint(Point point) {
        int clock = clockPoint(point);
        // Before a circle exists every point shows the crosshair, whatever the hit code.
        if (state == null || state == RadiusState.NONE) {
            return CROSS;
        }
        switch (clock) {
            case 0:
                return MOVE;
            case 12:
                return N_RESIZE;
            case 15:
                return E_RESIZE;
            case 18:
                return S_RESIZE;
            case 21:
                return W_RESIZE;
            default:
                return this.originalMapCursor;
        }
    }

    private void setState(RadiusState state) {
        // Repeated states are ignored, so the panel is not rebuilt on every event.
        if (this.state == state) {
            return;
        }
        JMapPanel mapPanel = getMapPanel();
        // Removal and the new panel both go through invokeLater, which runs tasks in order, so the
        // old panel is gone before the new one is added.
        removeInfoPanel(mapPanel);
        this.state = state;
        if (state == RadiusState.DEFAULT) {
            // A fixed circle needs a fresh filter on the next prepareGeometryFilter.
            this.geometryFilterPrepared = false;
        }
        if (state == null) {
            return;
        }
        // Without a fixed circle the user sees how to place one; in RESIZE and DEFAULT the panel
        // shows the radius and the cancel link.
        if (state == RadiusState.NONE || state == RadiusState.MOVING) {
            setRadiusMoveInfo(mapPanel);
        } else {
            setFindInfo(mapPanel);
        }
    }

    private void setFindInfo(final JMapPanel parent) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JTransparentPanel panel = new JTransparentPanel();
                GroupLayout layout = new GroupLayout(panel);
                panel.setLayout(layout);
                updateInfoText("-");
                cancleButton.setLinkColor(Color.black);
                layout.setHorizontalGroup(layout.createParallelGroup().addComponent(infoLabel,
                        GroupLayout.Alignment.LEADING).addComponent(cancleButton, GroupLayout.Alignment.TRAILING));
                layout.setVerticalGroup(layout.createSequentialGroup().addComponent(infoLabel).addComponent(cancleButton));
                panel.setBorder(new EmptyBorder(7, 2, 7, 15));
                // The panel is 275 by 85, added at index 0 so it sits above the other children,
                // and registered as the parent's component listener. removeInfoPanel undoes both.
                infoPanel = new JPluginInfoPanel(parent, panel, 275, 85);
                parent.add(infoPanel, 0);
                parent.addComponentListener(infoPanel);
                parent.validate();
                parent.repaint();
            }
        });
    }

    private void setRadiusMoveInfo(final JComponent parent) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The font name and the lamp image both come from the style, the image from its
                // class's resources.
                String font = getStyle().getStandardFontName();
                infoLabel.setText("<html><table><tr><td><p style='margin-left:5px;'><img src='"
                        + getStyle().getClass().getResource("lamp.png").toString() + "'</p></td>"
                        + "<td><p style='margin-left:5px;margin-top:0px;font:14px " + font
                        + ";color:#006CFF;'>Установка радиуса</p>"
                        + "<p style='margin-left:5px;margin-top:0px;font:9px " + font
                        + ";color:black;'>Кликните мышкой в том месте, "
                        + "где вы <br/>хотели бы установить центр радиуса поиска.</p></td></tr>"
                        + "</table></html>");
                infoPanel = new JPluginInfoPanel(parent, infoLabel, 340, 85);
                parent.add(infoPanel, 0);
                parent.addComponentListener(infoPanel);
                parent.validate();
                parent.repaint();
            }
        });
    }
    
    private void removeInfoPanel(final JComponent parent) {
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // Null check because a removal may be queued when nothing is shown, such as on the
                // first setState.
                if (infoPanel != null) {
                    parent.remove(infoPanel);
                    parent.removeComponentListener(infoPanel);
                    infoPanel = null;
                }
            }
        });
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point point = e.getPoint();
        MapPoint mapPoint = map.screenToMap(e.getPoint());
        if (state == RadiusState.RESIZE) {
            this.onBorder = mapPoint;
            // Pixel radius is the distance from the center's screen position to the pointer.
            Point centerAwt = map.mapToScreen(this.center);
            radius = (int) centerAwt.distance(point);
            map.repaint();
        } else if (state == RadiusState.MOVING) {
            this.center = mapPoint;
            // Keeps the pixel radius while moving. With a radius of 40 and the pointer at
            // (200,150), onBorder becomes the map point under (200,190).
            this.onBorder = map.screenToMap(new Point(point.x, point.y + radius));
            map.repaint();
        } else {
            // Marks that the base instrument handled this drag, so the matching release is passed
            // on too.
            forceMouseReleased = true;
            super.mouseDragged(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Reset on each press, so only a drag after this press forwards the release.
        this.forceMouseReleased = false;
        if (e.getButton() == MouseEvent.BUTTON1) {
            int clockPoint = clockPoint(e.getPoint());
            if (clockPoint == 0) {
                setState(RadiusState.MOVING);
            } else if (clockPoint > 0) {
                setState(RadiusState.RESIZE);
            } else {
                // Presses away from the handles go to the base instrument.
                super.mousePressed(e);
            }
            this.map.repaint();
        } else {
            super.mousePressed(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // This click follows a release that ended a resize or move.
        if (consumeMouseClicked) {
            return;
        }
        int clockPoint = clockPoint(e.getPoint());
        // A click off the handles, while not resizing, starts a new circle at that point with zero
        // radius, and mouseMoved then sizes it.
        if (clockPoint < 0 && state != RadiusState.RESIZE) {
            this.searchEnable = true;
            center = map.screenToMap(e.getPoint());
            onBorder = center;
            setState(RadiusState.RESIZE);
        } else {
            setState(RadiusState.DEFAULT);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // AWT sends pressed, released, clicked in that order. After the first click puts the tool
        // in RESIZE, the next click's release fixes the circle here and its click is consumed.
        if (state == RadiusState.RESIZE || state == RadiusState.MOVING) {
            consumeMouseClicked = true;
            setState(RadiusState.DEFAULT);
        } else {
            consumeMouseClicked = false;
        }
        if (this.forceMouseReleased) {
            super.mouseReleased(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point point = e.getPoint();
        MapPoint mapPoint = map.screenToMap(e.getPoint());
        // In RESIZE the border follows the pointer without a button held, since the circle is
        // started by a click.
        if (state == RadiusState.RESIZE) {
            this.onBorder = mapPoint;
            Point centerAwt = map.mapToScreen(this.center);
            radius = (int) centerAwt.distance(point);
            map.repaint();
        } else {
            // In other states only the cursor changes, to show which handle is under the pointer.
            map.setCursor(getCursorForPoint(point));
            super.mouseMoved(e);
        }
    }

    @Override
    public void paint(Graphics2D g) {
        if (!searchEnable) {
            return;
        }
        Point centerAwt = map.mapToScreen(this.center);
        g.setColor(MAIN_COLOR_ALPHA);
        // The translucent fill is drawn before antialiasing is switched on; the outline, dot and
        // handles are drawn with it.
        g.fillOval(centerAwt.x - radius, centerAwt.y - radius, radius * 2, radius * 2);

        enableAntialiasing(g);
        g.setColor(STORKE_COLOR);
        g.setStroke(new BasicStroke(1f));
        g.drawOval(centerAwt.x - radius, centerAwt.y - radius, radius * 2, radius * 2);

        g.setColor(MAIN_COLOR);
        g.fillOval(centerAwt.x - 3, centerAwt.y - 3, 6, 6);
        g.setColor(STORKE_COLOR);
        g.drawOval(centerAwt.x - 3, centerAwt.y - 3, 6, 6);

        g.setColor(MAIN_COLOR);
        // Each square is centered on the same compass point that clockPoint tests: bottom, top,
        // right, left.
        g.fillRect(centerAwt.x - HALF_RECT_SIZE, centerAwt.y + radius - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.fillRect(centerAwt.x - HALF_RECT_SIZE, centerAwt.y - radius - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.fillRect(centerAwt.x + radius - HALF_RECT_SIZE, centerAwt.y - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.fillRect(centerAwt.x - radius - HALF_RECT_SIZE, centerAwt.y - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);

        g.setColor(STORKE_COLOR);
        g.drawRect(centerAwt.x - HALF_RECT_SIZE, centerAwt.y + radius - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.drawRect(centerAwt.x - HALF_RECT_SIZE, centerAwt.y - radius - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.drawRect(centerAwt.x + radius - HALF_RECT_SIZE, centerAwt.y - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        g.drawRect(centerAwt.x - radius - HALF_RECT_SIZE, centerAwt.y - HALF_RECT_SIZE, RECT_SIZE, RECT_SIZE);
        disableAntialiasing(g);
        // Skipped at zero radius and while moving, when the distance does not change. The text
        // shows the map-unit distance between the two points, not the pixel radius.
        if (radius > 0 && this.state != RadiusState.MOVING) {
            updateInfoText("Радиус: " + JUtils.humanize((center.getCoordinate().distance(onBorder.getCoordinate())))
                    + ".");
        }
    }

    private void enableAntialiasing(Graphics2D g) {
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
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
     * The parameter is the displayed text and shadows the radius field.
     */
    private void updateInfoText(final String radius) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                String font = getStyle().getStandardFontName();
                infoLabel.setText("<html><p style='margin-left:5px;margin-top:0px;font:14px " + font
                        + ";color:#006CFF;'>" + radius + "</p>"
                        + "<p style='margin-left:5px;margin-top:0px;font:9px " + font
                        + ";color:black;'>Для поиска в заданном радиусе "
                        + "введите <br/>поисковый запрос.</p>" + "</html>");
            }
        });
    }

    public void prepareGeometryFilter(DaoManagerDesktop daoManager) {
        if (!isSearchEnable() || this.geometryFilterPrepared) {
            return;
        }
        // Radius in map units, unlike the pixel field of the same name.
        double radius = this.center.getPoint().distance(onBorder.getPoint());
        Envelope rectangle = new Envelope(center.getX() - radius, center.getX() + radius, center.getY() - radius,
                center.getY() + radius);
        // The envelope is a square of side 2r, so the circle radius is exactly r.
        Geometry circle = GisUtils.createCircle(center.getX(), center.getY(),
                Math.max(rectangle.getWidth(), rectangle.getHeight()) / 2.0);
        GeoObjectFilterItemDao daoFilter = daoManager.getGeoObjectFilterItemDao();
        GenericDao daoGeometry = daoManager.getGenericDao();
        // The old filter rows are removed in the same transaction that writes the new ones.
        daoManager.begin();
        daoFilter.removeAll();

        // Holds the layer list's lock while iterating so that other code locking the same list
        // cannot change it mid-loop.
        synchronized (map.getLayers()) {
            for (Layer layer : map.getLayers()) {
                // The envelope query gives candidates inside the bounding square; the circle test
                // below keeps only those inside the circle.
                for (Object o : layer.query(rectangle)) {
                    ru.cyneza.geo.geom.Geometry g = (ru.cyneza.geo.geom.Geometry) o;
                    // Geometries without a geo object id cannot be linked to a filter item.
                    if (g.getGeoObjectId() == null) {
                        continue;
                    }
                    Geometry jtsGeometry = g.getJtsGeometry();
                    boolean valid = false;
                    // A geometry counts if any of its parts lies fully inside the circle; the loop
                    // stops at the first such part.
                    for (int i = 0; (i < jtsGeometry.getNumGeometries()) && !valid; i++) {
                        try {
                            valid = circle.contains(jtsGeometry.getGeometryN(i));
                        } catch (TopologyException e) {
                            logger.error("Error procesing geometry. Exception: {}", e.getMessage());
                        }
                    }
                    if (valid) {
                        // An id with no stored object is skipped.
                        GeoObject geoObject = daoGeometry.findById(GeoObject.class, g.getGeoObjectId());
                        if (geoObject == null) {
                            continue;
                        }
                        GeoObjectFilterItem item = new GeoObjectFilterItem();
                        item.setGeoObject(geoObject);
                        daoFilter.save(item);
                    }
                }
            }
        }
        daoManager.commit();
        // Set only after commit, so a run that fails before here is repeated on the next call.
        this.geometryFilterPrepared = true;
    }

    public boolean isSearchEnable() {
        return searchEnable;
    }

    public JMapPanel getMapPanel() {
        return mapPanel;
    }

    public void setMapPanel(JMapPanel mapPanel) {
        this.mapPanel = mapPanel;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
