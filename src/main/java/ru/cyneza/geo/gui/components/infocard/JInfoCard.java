/*
 * Draws a floating card whose content pane sits near a target point in parent coordinates, with a
 * tapered arrow from the pane's centre to that point and a slanted, flattened shadow beneath.
 * setOrientation must run first: it stores the target and picks the pane's first offset from it.
 * Each later setLocation call treats its arguments only as a displacement from the previous call:
 * it shifts the pane offset by that delta and recomputes the bounds so that both the target and
 * the pane fit. Mouse presses are compared in parent coordinates, so the card is meant to be
 * registered as a mouse listener on its parent, and dragging moves the pane while the target stays
 * put. The painted background is cached and cleared on every move.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.style.InfoCardStyle;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.utils.MapPoint;

public abstract class JInfoCard extends JAbstractCard implements MouseListener, MouseMotionListener {
    /**
     * The arrow's half-width grows linearly from MIN_ARROW_SIZE to MAX_ARROW_SIZE as the pane's
     * smaller side goes from 0 to MAX_SIZE pixels, and is capped above that.
     */
    private static final float MAX_ARROW_SIZE = 25;
    private static final float MIN_ARROW_SIZE = 4;
    private static final float MAX_SIZE = 100;

    private static final long serialVersionUID = 1L;
    /**
     * Extra width kept to the right of the pane for the shadow, which is drawn shifted right of
     * the card.
     */
    private static final int SHADOW_WIDTH = 160;
    /**
     * Starting gap between the target and the pane: the pane sits 40 pixels above the target and
     * 65 pixels further left than centred.
     */
    private static final int Y_START_OFFSET = -40;

    private static final int X_START_OFFSET = -65;

    private Logger logger = LoggerFactory.getLogger(getClass());

    private JPanel contentPane = new JPanel();

    /**
     * Last x passed to setLocation, or the card's x when a drag starts; setLocation moves the pane
     * by the difference from it.
     */
    private int previosX;

    private int previosY;

    /**
     * Card position at the moment a drag starts; drag positions are computed from it and from the
     * press point, not step by step.
     */
    private int startX;

    private int startY;

    private int dragAtX;

    private int dragAtY;

    private boolean dragging = false;

    /**
     * Point the arrow tip points at, in parent coordinates; null until the first setOrientation.
     */
    private Point target;

    /**
     * Pane's top-left corner relative to target; setLocation derives the card bounds from it.
     */
    private Point infoPanelOffset;

    /**
     * Cached painted card; null means paintComponent rebuilds it at the current size.
     */
    private BufferedImage background = null;

    private MapPoint mapTarget;

    private Style style;

    private Runnable closeAction;

    /**
     * Non-opaque, so the parent shows through the parts of the background image outside the card
     * shape, which stay transparent.
     */
    public JInfoCard(Style style) {
        setDoubleBuffered(false);
        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setStyle(style);
        init();
    }

    @Override
    public void onClose() {
        fireCardCloseEvent();
        if (closeAction != null) {
            closeAction.run();
        }
    }

    /**
     * Only one action is kept; a later call replaces the earlier one.
     */
    public void addCloseAction(Runnable action) {
        this.closeAction = action;
    }

    public void onMinimize() {
        fireCardMinimizeEvent();
    }

    public void onMaxinize() {
        fireCardMaximizeEvent();
    }

    private void init() {
        contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        contentPane.setOpaque(false);
        contentPane.setLayout(new BorderLayout());

        // Null layout: setLocation places the pane by hand and updateSize sizes it.
        setLayout(null);
        add(contentPane);

    }

    @Override
    public void setOrientation(final Point target) {
        JUtils.executeOrInvokeLater(new Runnable() {
            @Override
            public void run() {
                // On later calls only the target changes and the pane keeps its offset from the
                // new target; with previos at zero, setLocation(0, 0) is a zero displacement that
                // only recomputes bounds.
                if (JInfoCard.this.target != null) {
                    JInfoCard.this.target = target;

                    previosX = 0;
                    previosY = 0;
                    setLocation(previosX, previosY);
                } else {

                    JInfoCard.this.target = target;

                    contentPane.setLocation(0, 0);

                    updateSize();

                    // With a 150×26 pane, yOffset = −26 − 40 = −66 and xOffset = −75 − 65 = −140,
                    // which places the pane above the target and to its left.
                    int yOffset = -contentPane.getHeight() + Y_START_OFFSET;
                    int xOffset = -contentPane.getWidth() / 2 + X_START_OFFSET;
                    // If the target is too near the top (target.y < 66 in that example), the pane
                    // goes 40 pixels below it instead; if it is too near the left, the pane starts
                    // at the target's x.
                    if (target.y < -yOffset) {
                        yOffset = -Y_START_OFFSET;
                    }

                    if (target.x < -xOffset) {
                        xOffset = 0;
                    }
                    infoPanelOffset = new Point(xOffset, yOffset);
                    // This is a zero displacement that only lays out bounds from the new offset:
                    // for the 150×26 pane and target (400, 300) the card gets bounds (260, 234,
                    // 310, 66).
                    previosX = 0;
                    previosY = 0;
                    setLocation(previosX, previosY);
                }

            }
        });
    }

    protected void updateSize() {
        // The pane takes the larger of its minimum and preferred size in each dimension, and
        // validate lays out its children at that size. The card width set here is replaced by
        // setBounds on the next setLocation.
        Dimension minimumSize = contentPane.getMinimumSize();
        Dimension preferredSize = contentPane.getPreferredSize();
        contentPane.setSize(
                new Dimension(
                        Math.max(preferredSize.width, minimumSize.width),
                        Math.max(preferredSize.height, minimumSize.height))
        );
        contentPane.validate();
        setSize(contentPane.getWidth() + SHADOW_WIDTH, contentPane.getHeight());
    }

    public void refresh() {
        // Passing the current position with previos equal to it re-fits the bounds to the new pane
        // size without moving the pane.
        updateSize();
        previosX = this.getX();
        previosY = this.getY();
        setLocation(getX(), getY());
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Built lazily on the first paint after a move, from the device configuration so the image
        // matches the screen.
        if (background == null) {
            Graphics2D g2d = (Graphics2D) g;
            GraphicsConfiguration gc = g2d.getDeviceConfiguration();
            createBackgroundImage(gc);
        }
        g.drawImage(background, 0, 0, this);
    }

    private void createBackgroundImage(GraphicsConfiguration gc) {

        background = gc.createCompatibleImage(getWidth(), getHeight(), Transparency.TRANSLUCENT);
        Graphics2D g2 = background.createGraphics();
        // Src composite replaces pixels instead of blending them, so each later shadow stroke
        // overwrites what lies beneath it.
        g2.setComposite(AlphaComposite.Src);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The card outline follows the pane's bounds, with corners rounded by the style's radius.
        Area shape = new Area(new RoundRectangle2D.Double(contentPane.getX(),
                contentPane.getY(), contentPane.getWidth(),
                contentPane.getHeight() - 1, getInfoCardStyle().getShapeRound(),
                getInfoCardStyle().getShapeRound()));

        Area shadow = new Area(shape);

        /*
         * Surface simulation
         */
        AffineTransform at = new AffineTransform();
        // These act on points in reverse order: translate, then scale, then shear. With h =
        // getHeight(), a point (x, y) maps to (x + 0.2h − 0.2y, (y + h) / 2), so the card is
        // squashed into the lower half and slanted, with its top shifted 0.2h further right than a
        // point at y = h.
        at.shear(-0.4f, 0.0f);
        at.scale(1.0f, 0.5f);
        at.translate(0.4f * getHeight(), getHeight());
        shadow.transform(at);

        /*
         * Create arrow
         */
        int arrowX1 = target.x - this.getX();
        int arrowY1 = target.y - this.getY();

        int arrowX2 = contentPane.getX() + contentPane.getWidth() / 2;
        int arrowY2 = contentPane.getY() + (contentPane.getHeight() - 1) / 2;

        // For example, a 150×26 pane gives 4 + 21 × 0.26 = 9.46, and any pane whose smaller side
        // is 100 or more hits the cap of 25.
        int minSize = Math.min(contentPane.getWidth(), contentPane.getHeight());
        float arrowSize = MIN_ARROW_SIZE + (MAX_ARROW_SIZE - MIN_ARROW_SIZE) * (minSize / MAX_SIZE);

        if (arrowSize > MAX_ARROW_SIZE) {
            arrowSize = MAX_ARROW_SIZE;
        }

        /*
         * Center arrow on arrow end-point
         */

        float x = (float) (arrowY1 - arrowY2) / (float) (arrowX1 - arrowX2);

        // x is the slope of the arrow line. It is computed in float, so a vertical line gives
        // infinity and atan returns ±90°. The constant converts radians to degrees, and the corner
        // formulas below convert back.
        float angle = (float) (Math.atan(x) * 57.2957795130823208768d);

        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(arrowX1, arrowY1); // arrow head
        // The base corners lie arrowSize from the pane centre, perpendicular to the line, so the
        // triangle narrows to a point at the target; because atan stays within (−90°, 90°), the
        // same two corners come out whichever side the target is on.
        arrow.lineTo(arrowX2 + arrowSize * Math.cos((angle - 90f) * (Math.PI / 180)), arrowY2 + arrowSize * Math.sin((angle - 90f) * (Math.PI / 180)));
        arrow.lineTo(arrowX2 + arrowSize * Math.cos((angle + 90f) * (Math.PI / 180)), arrowY2 + arrowSize * Math.sin((angle + 90f) * (Math.PI / 180)));
        arrow.closePath();

        // The arrow shadow keeps its tip at the target, but its base moves 60 pixels right and
        // down to the vertical middle of the flattened shadow, so it joins the slanted card
        // shadow.
        int yOffset = shadow.getBounds().y + (shadow.getBounds().height - 1) / 2;
        GeneralPath arrowShadow = new GeneralPath();
        arrowShadow.moveTo(arrowX1, arrowY1); // arrow head
        arrowShadow.lineTo(arrowX2 + arrowSize * Math.cos((angle - 90f) * (Math.PI / 180)) + 60, yOffset + arrowSize * Math.sin((angle - 90f) * (Math.PI / 180)));
        arrowShadow.lineTo(arrowX2 + arrowSize * Math.cos((angle + 90f) * (Math.PI / 180)) + 60, yOffset + arrowSize * Math.sin((angle + 90f) * (Math.PI / 180)));
        arrowShadow.closePath();

        /*
         * Bind arrow with card shape
         */
        shape.add(new Area(arrow));

        g2.setStroke(new BasicStroke(1f));
        g2.setColor(new Color(0, 0, 0, 120));
        // Six strokes run from width 10 at alpha 5 down to width 0 at alpha 95. Under the Src
        // composite each narrower, darker stroke overwrites the middle of the wider one, giving an
        // edge that darkens toward the outline.
        for (int i = 5; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, 95 - i * 18));
            g2.setStroke(new BasicStroke(2 * i));
            g2.draw(shadow);
        }

        // The arrow shadow is joined only after the edge strokes, so it is filled but gets no soft
        // edge; the fill uses the last stroke colour, alpha 95.
        shadow.add(new Area(arrowShadow));

        /*
         * Shadow has been prepared, fill it
         */
        g2.fill(shadow);

        // Card and arrow, already joined into one area, are filled with a vertical gradient over
        // the full image height and then outlined with a second gradient.
        GradientPaint painter = new GradientPaint(0f, 0f, getInfoCardStyle().getBgGradinetStart(), 0f, getHeight(), getInfoCardStyle().getBgGradinetEnd());
        g2.setPaint(painter);
        g2.fill(shape);

        painter = new GradientPaint(0f, 0f, getInfoCardStyle().getBorderGradientStart(), 0f, getHeight(), getInfoCardStyle().getBorderGradientEnd());
        g2.setPaint(painter);
        g2.setStroke(new BasicStroke(1f));
        g2.draw(shape);
        g2.dispose();
    }

    @Override
    public void setLocation(int x, int y) {
        // Any move changes the bounds and the arrow, so the cached image is dropped.
        background = null;

        // x and y count only through their difference from the previous call: the target stays
        // fixed and the pane offset moves. This relies on target and infoPanelOffset having been
        // set by setOrientation.
        infoPanelOffset.x += x - previosX;
        infoPanelOffset.y += y - previosY;

        // The bounds span both the target (relative origin 0, 0) and the pane, so the arrow
        // between them fits inside.
        int left = Math.min(infoPanelOffset.x, 0);
        int right = Math.max(infoPanelOffset.x + contentPane.getWidth(), 0);
        int top = Math.min(infoPanelOffset.y, 0);
        int bottom = Math.max(infoPanelOffset.y + contentPane.getHeight(), 0);
        int width = right - left;

        // The width is at least the pane width plus SHADOW_WIDTH, counted from the left bound to
        // the pane's left edge; in the 150×26 example, 150 grows to 310.
        if (width < SHADOW_WIDTH + contentPane.getWidth() + (infoPanelOffset.x - left)) {
            width = SHADOW_WIDTH + contentPane.getWidth() + (infoPanelOffset.x - left);
        }

        setBounds(left + target.x, top + target.y, width, bottom - top);

        // The pane sits at its offset from the left and top bounds; in the starting example that
        // is (0, 0).
        contentPane.setLocation(infoPanelOffset.x - left, infoPanelOffset.y - top);

        previosX = x;
        previosY = y;
    }

    /**
     * Checks whether the given mouse point lies inside the content pane of a
     * visible card.
     */
    private boolean isBuildingMouseEvent(Point mouse) {
        if (!isVisible()) {
            return false;
        }
        boolean inInfoPanel = true;

        // Edges count as inside; the mouse point and getX()/getY() are both parent coordinates.
        if (mouse.x < getX() + contentPane.getX()) {
            inInfoPanel = false;
        } else if (mouse.y < getY() + contentPane.getY()) {
            inInfoPanel = false;
        } else if (mouse.x > getX() + contentPane.getX() + contentPane.getWidth()) {
            inInfoPanel = false;
        } else if (mouse.y > getY() + contentPane.getY() + contentPane.getHeight()) {
            inInfoPanel = false;
        }

        return inInfoPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A drag starts only on a press inside the pane; previos is set to the current position so
        // the next setLocation measures displacement from here.
        if (!dragging && isBuildingMouseEvent(e.getPoint())) {
            dragging = true;
            dragAtX = e.getX();
            dragAtY = e.getY();
            previosX = getX();
            previosY = getY();
            startX = previosX;
            startY = previosY;
            // Marking the press consumed lets other handlers that check isConsumed skip it.
            e.consume();
        }

    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (dragging) {
            dragging = false;
            e.consume();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (dragging) {
            // New position = start position plus the total mouse movement since the press;
            // setLocation turns that into a change of the pane offset.
            setLocation(startX + e.getX() - dragAtX, startY + e.getY() - dragAtY);
            e.consume();
        }

    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public abstract boolean isNeedleEnabled();

    public Point getTarget() {
        return target;
    }

    @Override
    public MapPoint getMapTarget() {
        return mapTarget;
    }

    @Override
    public void setMapTarget(MapPoint mapTarget) {
        this.mapTarget = mapTarget;
    }

    /**
     * Demo: the card listens on the frame, whose coordinates are the card's parent coordinates.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        GeneralStyle generalStyle = new GeneralStyle();
        generalStyle.initialize();
        final JInfoCard card = new JInfoCard(generalStyle) {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isNeedleEnabled() {
                return false;
            }

            @Override
            public void onClose() {

            }

        };
        frame.setUndecorated(true);
        frame.addMouseListener(card);
        frame.addMouseMotionListener(card);
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(card);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The preferred size is set before setOrientation so that updateSize uses it; with target
        // (400, 300) this gives the bounds traced in setOrientation.
        card.contentPane.setPreferredSize(new Dimension(150, 26));
        card.setOrientation(new Point(400, 300));

        frame.setVisible(true);
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    public Style getStyle() {
        return style;
    }

    public InfoCardStyle getInfoCardStyle() {
        return style.getInfoCardStyle();
    }

    public void setStyle(Style style) {
        this.style = style;
    }

}
