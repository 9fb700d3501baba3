/*
 * Builds pseudo-3D layers for one owner geo object: it reads 2D edges inside the bounds, lifts
 * each into a 3D edge along a direction set by the constructor angle, sorts them topologically and
 * stores the resulting shapes. create3DLayers drives a run: it prepares the schema and clears the
 * owner's old rows, then builds and sorts the edges. It then marks, for each source geometry, its
 * first sorted edge as bottom and its last as roof, and saves every edge in sorted order. The
 * direction and reference line are fixed at construction, while the bottom and roof sets are
 * instance state filled during a run and read by save.
 */
package ru.cyneza.geo.services.impl.gis;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.geom.pseudo3d.Edge3D;
import ru.cyneza.geo.geom.pseudo3d.topologicalsort.SortLeaf;
import ru.cyneza.geo.geom.pseudo3d.topologicalsort.TopologicalSort;
import ru.cyneza.geo.services.impl.GisServiceImpl;
import ru.cyneza.geo.services.impl.gis.parameter.Geometry3DParameter;
import ru.cyneza.geo.services.impl.gis.parameter.Geometry3DParameterFactory;

public class Pseudo3DServiceImpl implements Pseudo3DService {

    /**
     * Messages go out under the GisServiceImpl logger name, not this class's.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GisServiceImpl.class);

    private final Pseudo3DDataBaseService pseudo3dDataBaseService;
    private final Geometry3DParameterFactory geometry3DParameterFactory;
    /**
     * Set only in the constructor; it selects which rows clearByGeoObjectId removes before new
     * ones are saved.
     */
    private long ownerGeoObjectId;
    /**
     * Area passed to get2DGeometry to pick the 2D edges for a run.
     */
    private Envelope bounds;

    /*
        Общее отношение (интегральное) без разделения по X и Y.
     */
    private static final double GLOBAL_SCALE = 0.577586207;

    /**
     * Angle in degrees as given; zAngle holds the same angle in radians.
     */
    private final float zDeefreeAngle;
    private static final float PI_IN_DEGREE = 180.0f;
    private final float zAngle;
    /**
     * loftX and logtY form the unit direction (cos, sin) of zAngle, used for the 3D lift and the
     * roof shift; an angle of 90 gives about (0, 1).
     */
    private final float loftX;
    private final float logtY;

    private static final double WORLD_OFFSET_X = 0;
    private static final double WORLD_OFFSET_Y = 0;

    /**
     * Fixed first point of the reference line handed to createEdge3D.
     */
    private static final double LINE_X1 = -10;
    private static final double LINE_Y1 = -10;
    private final double lineX2;
    private final double lineY2;
    /**
     * Coefficients of the line A·x + B·y + C = 0 through (LINE_X1, LINE_Y1) and (lineX2, lineY2).
     * Worked out, they equal cos, sin and 10·(cos + sin), so the line is perpendicular to the loft
     * direction.
     */
    private final double lineA;
    private final double lineB;
    private final double lineC;

    /**
     * Filled by setRoofAndBottomEdges and read by save, so they stay null until a run reaches that
     * step.
     */
    private Collection<Edge3D> bottomEdges;
    private Collection<Edge3D> roofEdges;

    /**
     * The angle must not be null, because unboxing a null Float into zDeefreeAngle throws
     * NullPointerException.
     */
    public Pseudo3DServiceImpl(final Pseudo3DDataBaseService pseudo3dDataBaseService,
                               final Geometry3DParameterFactory geometry3DParameterFactory,
                               final long ownerGeoObjectId,
                               final Envelope boudns,
                               final Float angle) {
        this.pseudo3dDataBaseService = pseudo3dDataBaseService;
        this.bounds = boudns;
        this.ownerGeoObjectId = ownerGeoObjectId;
        this.geometry3DParameterFactory = geometry3DParameterFactory;

        this.zDeefreeAngle = angle;
        this.zAngle = (float) (this.zDeefreeAngle / PI_IN_DEGREE * Math.PI);
        this.loftX = (float) Math.cos(this.zAngle);
        this.logtY = (float) Math.sin(this.zAngle);

        // The second point is the first moved by (sin, -cos), a unit step across the loft
        // direction. For an angle of 0: lineX2 = -10 and lineY2 = -11, so A = 1, B = 0 and C = 10,
        // which is the vertical line x = -10.
        this.lineX2 = LINE_X1 + this.logtY;
        this.lineY2 = LINE_Y1 - this.loftX;
        this.lineA = LINE_X1 - this.lineY2;
        this.lineB = this.lineX2 - LINE_X1;
        this.lineC = LINE_X1 * this.lineY2 - this.lineX2 * LINE_X1;
    }

    @Override
    public boolean create3DLayers() {
        // Order matters: the schema is prepared first, then the owner's old rows are cleared, and
        // only after that are new edges built and saved.
        this.pseudo3dDataBaseService.buildDataBaseScheme();

        this.pseudo3dDataBaseService.clearByGeoObjectId(this.ownerGeoObjectId);

        final List<Edge3D> edges = createEdges3D();
        // Must run before the loop, because save reads the bottom and roof sets this fills.
        setRoofAndBottomEdges(edges);
        int i = 0;
        // Edges are saved in topological order, the same order that decided which edge is bottom
        // and which is roof.
        for (final Edge3D edge : edges) {
            LOGGER.info("Iteration {} / {}", (i++), edges.size());
            save(edge);
        }

        // Returns true once every edge is saved; failures surface as exceptions, never as false.
        return true;
    }

    private List<Edge3D> createEdges3D() {
        LOGGER.info("Create sorting edges list");

        final List<Edge3D> returnEdges3D = new LinkedList<>();
        // Each array from the database is flattened, so the sort sees the edges of all geometries
        // in one list.
        for (final Edge2D[] edge2DArray : this.pseudo3dDataBaseService.get2DGeometry(this.bounds)) {
            for (final Edge2D edge2D : edge2DArray) {
                returnEdges3D.add(createEdge3D(edge2D));
            }
        }

        return sorting(returnEdges3D);
    }

    private Edge3D createEdge3D(final Edge2D edge2D) {
        // Each Edge2D must carry EdgeData as user data: another type fails the cast, and null
        // fails on getHeight.
        final EdgeData edgeData = (EdgeData) edge2D.getUserData();

        // The height is divided by GLOBAL_SCALE, which is the same as multiplying by about 1.7313,
        // so a height of 10 becomes about 17.31. The same scaled height later sets the roof shift.
        return edge2D.createEdge3D(
                this.loftX,
                this.logtY,
                this.lineA,
                this.lineB,
                this.lineC,
                WORLD_OFFSET_X,
                WORLD_OFFSET_Y,
                edgeData.getHeight() / GLOBAL_SCALE);
    }

    private List<Edge3D> sorting(final List<Edge3D> edges) {
        LOGGER.info("Start sorting edges");

        final List<SortLeaf<Edge3D>> brokenLeafs = new ArrayList<>();
        // Edges the sort could not place are collected in brokenLeafs; they are only counted in a
        // warning, and the sorted list is used as it is.
        final List<Edge3D> sortedEdges = TopologicalSort.sortEdges(edges, brokenLeafs);
        if (brokenLeafs.size() != 0) {
            LOGGER.warn("Broken leafs count: " + brokenLeafs.size());
        }

        return sortedEdges;
    }

    private void setRoofAndBottomEdges(final List<Edge3D> edges) {
        LOGGER.info("Finding roofs and bottoms");

        // Both maps are keyed by the edge's 2D geometry, so all edges from one source geometry
        // share a key.
        final Map<Geometry, Edge3D> bottomEdgesMap = new HashMap<>();
        final Map<Geometry, Edge3D> roofEdgesMap = new HashMap<>();

        for (final Edge3D edge : edges) {
            // put overwrites, so the roof entry ends as the last edge of that geometry in sorted
            // order, while the containsKey check keeps the first edge as bottom. With sorted edges
            // e1, e2, e3 of one geometry: bottom is e1, roof is e3, and e2 is neither.
            roofEdgesMap.put(edge.getEdge2D().getJTSGeometry(), edge);
            if (!bottomEdgesMap.containsKey(edge.getEdge2D().getJTSGeometry())) {
                bottomEdgesMap.put(edge.getEdge2D().getJTSGeometry(), edge);
            }
        }

        // These are values() views of the local maps; contains on them scans the values by Edge3D
        // equality.
        this.bottomEdges = bottomEdgesMap.values();
        this.roofEdges = roofEdgesMap.values();
    }

    private void save(final Edge3D edge) {
        // Because of else-if, an edge that is both first and last for its geometry, such as the
        // only edge of a geometry, gets a bottom record and no roof. Every edge still gets its
        // face and ribs from saveEdge.
        if (isBottom(edge)) {
            saveBottomEdge(edge);
        } else if (isRoof(edge)) {
            saveRoofEdge(edge);
        }
        saveEdge(edge);
    }

    private boolean isBottom(final Edge3D edge) {
        return this.bottomEdges.contains(edge);
    }

    private boolean isRoof(final Edge3D edge) {
        return this.roofEdges.contains(edge);
    }

    private void saveBottomEdge(final Edge3D edge) {
        LOGGER.info("Try save bottom");

        final Geometry3DParameter bottom = this.geometry3DParameterFactory.getBottomParameter(edge);

        this.pseudo3dDataBaseService.save3DGeometry(bottom);
    }

    private void saveEdge(final Edge3D edge) {
        LOGGER.info("Try save edge");

        // Each edge gets four records: side face, base rib, and the ribs at each end. The offsets
        // are the negated world offsets, both 0 here.
        final Geometry3DParameter param = this.geometry3DParameterFactory.getParameter(edge, -WORLD_OFFSET_X, -WORLD_OFFSET_Y);
        this.pseudo3dDataBaseService.save3DGeometry(param);

        final Geometry3DParameter ribBottom = this.geometry3DParameterFactory.getBottomRibParameter(edge, -WORLD_OFFSET_X, -WORLD_OFFSET_Y);
        this.pseudo3dDataBaseService.save3DGeometry(ribBottom);

        final Geometry3DParameter firstRib = this.geometry3DParameterFactory.getFirstRibParameter(edge, -WORLD_OFFSET_X, -WORLD_OFFSET_Y);
        this.pseudo3dDataBaseService.save3DGeometry(firstRib);

        final Geometry3DParameter lastRib = this.geometry3DParameterFactory.getLastRibParameter(edge, -WORLD_OFFSET_X, -WORLD_OFFSET_Y);
        this.pseudo3dDataBaseService.save3DGeometry(lastRib);
    }

    private void saveRoofEdge(final Edge3D edge) {
        LOGGER.info("Try save roof");

        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();
        // The roof shift is the loft direction times the scaled height; for an angle of 90 and a
        // height of 10 it is about (0, 17.31).
        final double roofShiftX = this.loftX * edgeData.getHeight() / GLOBAL_SCALE;
        final double roofShiftY = this.logtY * edgeData.getHeight() / GLOBAL_SCALE;

        // The roof keeps the 2D geometry unshifted, and the shift travels as the parameter's
        // offsets.
        final Geometry3DParameter roof = this.geometry3DParameterFactory.getRoofParameter(edge, roofShiftX, roofShiftY);
        this.pseudo3dDataBaseService.save3DGeometry(roof);
    }

}
