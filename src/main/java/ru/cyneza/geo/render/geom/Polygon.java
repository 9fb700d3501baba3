/*
 * Keeps a JTS polygon ready for screen drawing. createGeometry takes the JTS coordinates, minus
 * the last one, and sizes an AWT polygon for them. rescaleGeometry maps them to pixels with y
 * flipped, and drawFill and drawStroke paint the result. In pseudo-3D mode a roof copy sits at a
 * loft offset scaled by the geometry height, and rescale3D builds it from the already rescaled
 * ground points, so rescaleGeometry must run first. paint3DEdge fills the side between ground and
 * roof for one edge. While the mode is on, the envelope and the hit test widen to cover roof and
 * sides.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableVersioningBean;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.utils.LineUtils;

public class Polygon extends Geometry<com.vividsolutions.jts.geom.Polygon> implements
        ru.cyneza.geo.geom.Polygon, ReadableVersioningBean {

    private static final long serialVersionUID = -8302941131669064103L;

    /**
     * Static, so it switches the rescaling path for every instance at once.
     */
    public static boolean FAST_RENDERING = false;

    /**
     * One order per edge, handed to each Edge2D when generateEdges builds it; it is also written
     * to and read from the stream.
     */
    private int[] edgesZOrder;
    private boolean canOptimizeSwitchColor = true;
    private boolean convex;

    //transient
    private transient boolean  pseudo3DMode;
    /**
     * Roof offset in geometry units, already multiplied by the geometry height in enablePseudo3D.
     */
    private transient float    loftX;
    private transient float    loftY;
    private transient Edge2D[] edges;
    /**
     * Four-point quad reused by every paint3DEdge call instead of allocating one per edge.
     */
    private transient java.awt.Polygon edgePolygon;
    /**
     * Counts down from edges.length as paint3DEdge runs; isAllEdgesPainted reports when it reaches
     * zero.
     */
    private transient int      countEdgesToPaint;
    private transient java.awt.Polygon roofPolygon;
    private transient Envelope envelope;
    private transient Coordinate[] coordinates;
    /**
     * coordinates.length - 1, which drops the last coordinate, the closing repeat of the first
     * point on a closed shell; five JTS points give four vertices and four edges.
     */
    private transient int          coordinatesCount;
    private transient java.awt.Polygon simplyPolygon;

    public Polygon() {
        super();
    }

    public Polygon(final com.vividsolutions.jts.geom.Polygon jtsGeometry) {
        super(jtsGeometry);
    }

    public Polygon(final Feature feature) {
        super(feature);
    }

    @Override
    public void drawFill(final Graphics g) {
        g.fillPolygon(simplyPolygon);
    }

    @Override
    public void drawStroke(final Graphics g) {
        g.drawPolygon(simplyPolygon);
    }

    @Override
    protected void createGeometry() {
        createSimplyPolygon();
    }

    @Override
    public void disablePseudo3D() {
        if (pseudo3DMode) {
            // Rebuilds the envelope from the ground extent alone, dropping the roof area added by
            // createPseudo3DEnvelope.
            envelope.setToNull();
            envelope.expandToInclude(super.getEnvelope());
            pseudo3DMode = false;
        }
    }

    @Override
    public void enablePseudo3D(double loftX, double loftY) {
        // The loft factors are relative to height, so loftX 0.5 on a geometry of height 20 gives a
        // 10-unit roof shift.
        loftX *= getGeometryHeight();
        loftY *= getGeometryHeight();
        this.loftX = (float) loftX;
        this.loftY = (float) loftY;
        generateEdges(getJtsGeometry().getCoordinates(), getJtsGeometry().getCoordinates().length - 1);
        // Runs before the flag is set; createPseudo3DEnvelope reads loftX and loftY, which are
        // already stored at this point.
        createPseudo3DEnvelope();
        pseudo3DMode = true;
    }

    @Override
    public boolean isPseudo3D() {
        return pseudo3DMode;
    }

    protected void createEnvelope() {
        envelope = new Envelope();
        envelope.init(super.getEnvelope());
        if (isPseudo3D()) {
            createPseudo3DEnvelope();
        }
    }

    /**
     * Widens the envelope by a copy shifted by the loft, so ground x 0..10 with loftX 3 becomes
     * 0..13.
     */
    private void createPseudo3DEnvelope() {
        if (envelope == null) {
            envelope = new Envelope();
            envelope.init(super.getEnvelope());
        }
        Envelope roof = new Envelope(envelope);
        roof.translate(loftX, loftY);
        envelope.expandToInclude(roof);
    }

    private void generateEdges(final Coordinate[] coordinates, final int count) {
        // Edge objects and polygons are rebuilt only when the edge count changes; otherwise the
        // existing ones are kept.
        if (edges == null || edges.length != count) {
            edges = new Edge2D[count];

            // Keeps any z-order read from the stream; edges without a stored order start at order 0.
            if (edgesZOrder == null) {
                edgesZOrder = new int[edges.length];
            } else if (edgesZOrder.length < edges.length) {
                edgesZOrder = java.util.Arrays.copyOf(edgesZOrder, edges.length);
            }

            for (int i = 0; i < count; ++i) {
                edges[i] = new Edge2D(this, i, edgesZOrder[i]);
            }
            roofPolygon = new java.awt.Polygon(new int[count], new int[count], count);
            edgePolygon = new java.awt.Polygon(new int[4], new int[4], 4);
        }
    }

    @Override
    public int[] getEdegesZOrder() {
        return edgesZOrder;
    }

    @Override
    public void setEdegesZOrder(final int[] orders) {
        edgesZOrder = orders;
    }

    @Override
    public void setEdgeZOrder(final int edgeNum, final int order) {
        edgesZOrder[edgeNum] = order;
    }

    private void createSimplyPolygon() {
        coordinates = getJtsGeometry().getCoordinates();
        coordinatesCount = (coordinates.length - 1);
        // The arrays start as zeros and are filled only by rescaleGeometry, so a draw before the
        // first rescale paints at the origin.
        simplyPolygon = new java.awt.Polygon(new int[coordinatesCount], new int[coordinatesCount], coordinatesCount);

        
        // The envelope is refreshed here because the coordinates may have changed; the roof area
        // is added again if the mode is on.
        if (envelope == null) {
            createEnvelope();
        } else {
            envelope.init(super.getEnvelope());
            if (isPseudo3D()) {
                createPseudo3DEnvelope();
            }
        }
    
    }

    @Override
    public void rescaleGeometry(final double rate, final double x, final double y) {
        if (FAST_RENDERING) {
            // The fast path truncates before multiplying: with x 10.7, offset 3.9 and rate 0.5 it
            // gives (int)(0.5 * 13) = 6, where the precise path gives (int)(0.5 * 14.6) = 7.
            float approxRate = (float) rate;
            int approxX = (int) x;
            int approxY = (int) y;
            for (int i = 0; i != simplyPolygon.npoints; ++i) {
                simplyPolygon.xpoints[i] = (int) (approxRate * ((int) (coordinates[i].x) + approxX));
                // Negated because screen y grows downward while geometry y grows upward.
                simplyPolygon.ypoints[i] = -(int) (approxRate * ((int) (coordinates[i].y) + approxY));
            }
        } else {

            final int len = simplyPolygon.npoints;
            for (int i = 0; i != len; ++i) {
                simplyPolygon.xpoints[i] = (int) (rate * (coordinates[i].x + x));
                simplyPolygon.ypoints[i] = -(int) (rate * (coordinates[i].y + y));
            }
        }
    }

    @Override
    public void rescale3D(final double rate, final double x, final double y) {
        if (pseudo3DMode) {
            // Loft converted to pixels with the same rate; rate 2 and loftY 5 give translateY -10.
            final int translateX = (int) ((float) rate * loftX);
            final int translateY = -(int) ((float) rate * loftY);
            final java.awt.Point screenLabelPosition = getScreenLabelPosition();
            // The label moves with the roof so it is drawn on top of the raised shape.
            if (screenLabelPosition != null) {
                screenLabelPosition.x += translateX;
                screenLabelPosition.y += translateY;
            }
            // Roof points copy the ground pixels plus the shift, which is why rescaleGeometry has
            // to run before this method.
            for (int i = 0; i < roofPolygon.npoints; ++i) {
                roofPolygon.xpoints[i] = simplyPolygon.xpoints[i] + translateX;
                roofPolygon.ypoints[i] = simplyPolygon.ypoints[i] + translateY;
            }
        }
        super.rescale3D(rate, x, y);
    }

    @Override
    public Edge2D[] get2DEdges() {
        // Uses the count set by createSimplyPolygon, so createGeometry must have run first.
        generateEdges(coordinates, coordinatesCount);
        return edges;
    }

    @Override
    public void paint3DEdge(final int edgeNum, final Graphics g, final Color color, final Color stroke) {
        if (pseudo3DMode) {
            final int indexOfNextEdge;

            // The last edge closes the ring back to vertex 0.
            if (edgeNum == edges.length - 1) {
                indexOfNextEdge = 0;
            } else {
                indexOfNextEdge = edgeNum + 1;
            }

            // The quad runs ground i, roof i, roof next, ground next, giving one side wall.
            edgePolygon.xpoints[0] = simplyPolygon.xpoints[edgeNum];
            edgePolygon.ypoints[0] = simplyPolygon.ypoints[edgeNum];

            edgePolygon.xpoints[1] = roofPolygon.xpoints[edgeNum];
            edgePolygon.ypoints[1] = roofPolygon.ypoints[edgeNum];

            edgePolygon.xpoints[2] = roofPolygon.xpoints[indexOfNextEdge];
            edgePolygon.ypoints[2] = roofPolygon.ypoints[indexOfNextEdge];

            edgePolygon.xpoints[3] = simplyPolygon.xpoints[indexOfNextEdge];
            edgePolygon.ypoints[3] = simplyPolygon.ypoints[indexOfNextEdge];

            g.setColor(color);
            g.fillPolygon(edgePolygon);

            g.setColor(stroke);
            // Only three sides are outlined; the roof side 1-2 is outlined by paint3DRoof's
            // drawPolygon.
            g.drawLine(edgePolygon.xpoints[0], edgePolygon.ypoints[0], edgePolygon.xpoints[1],
                    edgePolygon.ypoints[1]); // 0-1
            g.drawLine(edgePolygon.xpoints[2], edgePolygon.ypoints[2], edgePolygon.xpoints[3],
                    edgePolygon.ypoints[3]); // 2-3
            g.drawLine(edgePolygon.xpoints[0], edgePolygon.ypoints[0], edgePolygon.xpoints[3],
                    edgePolygon.ypoints[3]); // 0-3
            this.countEdgesToPaint--;
        }
    }

    @Override
    public void paint3DRoof(final Graphics g, final Color color, final Color stroke) {
        if (pseudo3DMode) {
            g.setColor(color);
            g.fillPolygon(roofPolygon);

            g.setColor(stroke);
            g.drawPolygon(roofPolygon);
        }
    }

    @Override
    public void startEdgesPaint() {
        // Needs edges, which exist only after enablePseudo3D or get2DEdges.
        this.countEdgesToPaint = edges.length;
    }

    @Override
    public boolean isAllEdgesPainted() {
        return countEdgesToPaint == 0;
    }

    @Override
    public void setCanOptimizeSwitchColor(final boolean canOptimizeSwitchColor) {
        this.canOptimizeSwitchColor = canOptimizeSwitchColor;
    }

    @Override
    public boolean isCanOptimizeSwitchColor() {
        return canOptimizeSwitchColor;
    }

    @Override
    public Geometry<?> clone() {
        // Only the JTS shape is copied; z-order, flags and pseudo-3D state are not carried over.
        return new Polygon((com.vividsolutions.jts.geom.Polygon) getJtsGeometry().clone());
    }

    @Override
    public int getFeatureType() {
        return 3;
    }

    @Override
    public Envelope getEnvelope() {
        if (envelope == null) {
            createEnvelope();
        }
        return envelope;
    }

    @Override
    public boolean contains(final double x, final double y) {
        if (pseudo3DMode) {
            // A point is in the roof when shifting it back by the loft lands it in the ground
            // shape; if neither matches, each side quad is tested.
            boolean inGroundOrRoof = super.contains(x, y) || super.contains(x - loftX, y - loftY);
            if (inGroundOrRoof) return true;
            double[] xp;
            double[] yp;
            int i = 0;
            while (!inGroundOrRoof && i < coordinatesCount) {
                int next = i + 1;
                if (next == coordinatesCount) {
                    next = 0;
                }
                xp = new double[] {
                        coordinates[i].x, coordinates[i].x + loftX, coordinates[next].x + loftX,
                        coordinates[next].x};
                yp = new double[] {
                        coordinates[i].y, coordinates[i].y + loftY, coordinates[next].y + loftY,
                        coordinates[next].y};
                inGroundOrRoof = LineUtils.pointInPolygon(xp, yp, x, y);
                ++i;
            }

            return inGroundOrRoof;
        } else {
            return super.contains(x, y);
        }
    }

    @Override
    public void copyGeoFields(final ru.cyneza.geo.geom.Geometry<?> toGeometry) {
        super.copyGeoFields(toGeometry);
        // Only the colour-switch flag is copied beyond the base fields; z-order and the convex
        // flag are not.
        if (toGeometry instanceof Polygon) {
            ((Polygon) toGeometry).setCanOptimizeSwitchColor(this.isCanOptimizeSwitchColor());
        }
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        // The order of fields must match read(stream, version).
        stream.wrtieIntArray(this.edgesZOrder);
        stream.writeBoolean(this.canOptimizeSwitchColor);
        //Write Version 2
        stream.writeBoolean(this.convex);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // Plain read is rejected, so callers must pass the stream version.
        throw new UnsupportedOperationException("versoning bean");
    }

    @Override
    public void read(DataInputStream stream, int version) throws IOException {
        super.read(stream);
        this.edgesZOrder = stream.readIntArray();
        this.canOptimizeSwitchColor = stream.readBoolean();
        // Version 1 streams carry no convex flag, so the field keeps its current value, false on a
        // fresh object.
        if (version > 1) {
            this.convex = stream.readBoolean();
        }
    }

    @Override
    public void setJtsGeometry(com.vividsolutions.jts.geom.Polygon jtsGeometry) {
        super.setJtsGeometry(jtsGeometry);
        // Drops the mode, so roof and side painting and the widened hit test stop until
        // enablePseudo3D is called again.
        pseudo3DMode = false;
    }
    
    public void setConvex(boolean convex) {
        this.convex = convex;
    }
    
    public boolean isConvex() {
        return this.convex;
    }
}
