/*
 * Builds render geometries from JTS geometries, from stored features and from bare numeric
 * feature-type codes. On the JTS path, the input is first copied onto a serializable factory when
 * that mode is on. A prototype class registered for its exact runtime class is used if there is
 * one; otherwise instanceof checks pick the class. Polygons are then flagged convex or not if the
 * convexity check is enabled. The code-based variants use switches; the no-argument one returns
 * uninitialized objects, and initializeGeometry later gives IconPoint the factory's shared image
 * provider before calling init.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pellatec.qt.GeometryToolkit;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.PrototypedGeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.ImageProvider;
import ru.cyneza.geo.render.geom.advanced.StationPoint;
import ru.cyneza.geo.utils.GisUtils;

public class DesktopGeometryFactory implements GeometryFactory, PrototypedGeometryFactory {

    private static final Logger logger = LoggerFactory.getLogger(DesktopGeometryFactory.class);
    /**
     * When true, createGeometry copies any input whose factory is not fully serializable onto
     * serializableFactory before wrapping it.
     */
    private final boolean onlySeriazbaleGeometry;
    /**
     * Taken from GisUtils once per factory; construction fails if serializable output is demanded
     * and this factory does not pass isSeriazableGeometryFactory.
     */
    private final com.vividsolutions.jts.geom.GeometryFactory serializableFactory;
    // to create icon point
    private ImageProvider imageProvider;
    // jtsGeometryClass -> geoGeometryClass
    private Map<Class<? extends com.vividsolutions.jts.geom.Geometry>, Class<? extends ru.cyneza.geo.geom.Geometry<?>>> prototypeMap;
    /**
     * Off by default and changed only through setConvexCheck, so polygons skip the convexity test
     * unless a caller opts in.
     */
    private boolean convexCheck;

    public DesktopGeometryFactory() {
        this(false, null);
    }

    public DesktopGeometryFactory(boolean onlySeriazbaleGeometry) {
        this(onlySeriazbaleGeometry, null);
    }

    public DesktopGeometryFactory(ImageProvider imageProvider) {
        this(false, imageProvider);
    }

    public DesktopGeometryFactory(boolean onlySeriazbaleGeometry,
            ImageProvider imageProvider) {
        this.onlySeriazbaleGeometry = onlySeriazbaleGeometry;
        this.imageProvider = imageProvider;
        this.prototypeMap = new HashMap<>();
        this.convexCheck = false;

        this.serializableFactory = GisUtils.getGeometryFactory();

        // Fails fast at construction, so createGeometry never has to handle a non-serializable
        // target factory in this mode.
        if (onlySeriazbaleGeometry
                && !isSeriazableGeometryFactory(serializableFactory)) {
            throw new IllegalArgumentException(
                    "Unable to create serializable GeometryFactory");
        }
    }

    private boolean isSeriazableGeometryFactory(
            com.vividsolutions.jts.geom.GeometryFactory factory) {
        // All three must be Serializable: the factory, its coordinate sequence factory and its
        // precision model; any one failing sends the geometry through a copy.
        return factory instanceof Serializable
                && factory.getCoordinateSequenceFactory() instanceof Serializable
                && factory.getPrecisionModel() instanceof Serializable;
    }

    @Override
    public void setPrototype(
            Class<? extends com.vividsolutions.jts.geom.Geometry> jtsGeometry,
            Class<? extends ru.cyneza.geo.geom.Geometry<?>> geometryPrototype) {
        // A later call for the same JTS class replaces the earlier prototype; lookup in
        // createGeometry matches the exact runtime class only.
        prototypeMap.put(jtsGeometry, geometryPrototype);
    }

    @Override
    public ru.cyneza.geo.geom.Geometry<?> createGeometry(
            com.vividsolutions.jts.geom.Geometry jtsGeometry) {
        com.vividsolutions.jts.geom.Geometry serialized = jtsGeometry;

        if (onlySeriazbaleGeometry
                && !isSeriazableGeometryFactory(jtsGeometry.getFactory())) {
            // The copy is re-stamped with the source SRID so it keeps the input's reference system
            // whatever the target factory's default is.
            serialized = serializableFactory.createGeometry(jtsGeometry);
            serialized.setSRID(jtsGeometry.getSRID());
        }

        @SuppressWarnings("unchecked")
        Class<? extends ru.cyneza.geo.geom.Geometry<?>> prototype = prototypeMap.get(jtsGeometry.getClass());
        ru.cyneza.geo.geom.Geometry<?> geometry = null;

        // check prototype map
        if (prototype != null) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure here or in
                // initialize lands in the catch below.
                geometry = prototype.newInstance();
                @SuppressWarnings("unchecked")
                ru.cyneza.geo.geom.Geometry<com.vividsolutions.jts.geom.Geometry> geom = (ru.cyneza.geo.geom.Geometry<com.vividsolutions.jts.geom.Geometry>) geometry;

                // The prototype is initialized with the serialized copy when a conversion was
                // needed, otherwise with the original jtsGeometry.
                geom.initialize(serialized);
            } catch (Exception e) {
                // A failed prototype instantiation or initialization is logged and the geometry is
                // discarded, which leads to the unsupported exception below.
                logger.error(e.getMessage(), e);
                geometry = null;
            }
        } else {
            // These are separate ifs rather than else-ifs; the JTS types tested are disjoint, so
            // at most one matches. A LinearRing, being a LineString, becomes a Line, and
            // multi-geometries, as GeometryCollection subclasses, become a GeometryCollection that
            // is also handed this factory.
            if (serialized instanceof com.vividsolutions.jts.geom.GeometryCollection) {
                geometry = new GeometryCollection(
                        (com.vividsolutions.jts.geom.GeometryCollection) serialized,
                        this);
            }
            if (serialized instanceof com.vividsolutions.jts.geom.Point) {
                geometry = new Point(
                        (com.vividsolutions.jts.geom.Point) serialized);
            }
            if (serialized instanceof LineString) {
                geometry = new Line((LineString) serialized);

            }
            if (serialized instanceof com.vividsolutions.jts.geom.Polygon) {
                geometry = new Polygon(
                        (com.vividsolutions.jts.geom.Polygon) serialized);
            }
        }

        // Both unsupported JTS types and failed prototypes end here, and the message names the
        // original input class, not the serialized copy.
        if (geometry == null) {
            throw new RuntimeException("Geometry " + jtsGeometry.getClass().getName() + " not supported");
        }

        checkConvexity(geometry);

        return geometry;
    }

    @SuppressWarnings("unchecked")
    private void checkConvexity(ru.cyneza.geo.geom.Geometry<?> geometry) {
        // Applies to any result that is a Polygon, including prototype-made subclasses, and only
        // while convexCheck is on.
        if (convexCheck && geometry instanceof Polygon) {
            boolean isConvex = convexity(((ru.cyneza.geo.geom.Geometry<com.vividsolutions.jts.geom.Geometry>)geometry).getJtsGeometry().getCoordinates());
            ((Polygon)geometry).setConvex(isConvex);
        }
    }

    public static boolean convexity(Coordinate[] polygon){
        // Flattens coordinates into x,y pairs in order: a closed unit square
        // (0,0),(1,0),(1,1),(0,1),(0,0) gives ten values, the repeated closing point included; for
        // a polygon with holes JTS getCoordinates also appends the hole coordinates.
        List<Double> coordinates = new ArrayList<Double>(polygon.length * 2);
        for (int i = 0; i < polygon.length; i++) {
            coordinates.add(polygon[i].x);
            coordinates.add(polygon[i].y);
        }
        return GeometryToolkit.isConvex(coordinates.toArray(new Double[0]));
    }

    @Override
    public ru.cyneza.geo.geom.Geometry<?> createGeometry(Feature feature) {
        // Codes 0 to 8 only; 9 to 14 are accepted solely by the int-based variant below. Each
        // constructor re-checks the feature's type against its own feature type.
        switch(feature.getType()) {
            case 0:
                return new Point(feature);
            case 1:
                return new NotePoint(feature);
            case 2:
                return new Line(feature);
            case 3:
                return new Polygon(feature);
            case 4:
                return new GeometryCollection(feature);
            case 5:
                return new Glyph(feature);
            case 6:
                return new StationPoint(feature);
            case 7:
                // The provider is passed straight in and is null when the factory was built
                // without one.
                return new IconPoint(feature, imageProvider);
            case 8:
                return new ArrowLine(feature);
            default:
                throw new RuntimeException("Feature type" + feature.getType() + " not supported");
        }
    }

    @Override
    public ru.cyneza.geo.geom.Geometry<?> createGeometry(int featureType) {
        // Objects come from no-argument constructors and are not initialized; initializeGeometry
        // or a later rescale must run init before they can be drawn.
        switch(featureType) {
            case 0:
                return new Point();
            case 1:
                return new NotePoint();
            case 2:
                return new Line();
            case 3:
                return new Polygon();
            case 4:
                return new GeometryCollection();
            case 5:
                return new Glyph();
            case 6:
                return new StationPoint();
            case 7:
                return new IconPoint();
            case 8:
                return new ArrowLine();
            case 9:
                return new RailwayLine();
            case 10:
                return new RailwayGeometryCollection();
            case 11:
                return new BridgeLine();
            case 12:
                return new BridgeGeometryCollection();
            case 13:
                return new TramwayLine();
            case 14:
                return new TramwayGeometryCollection();
            default:
                throw new RuntimeException("Feature type" + featureType + " not supported");
        }
    }

    @Override
    public void initializeGeometry(ru.cyneza.geo.geom.Geometry<?> geometry) {
        // The provider is set before init so IconPoint has it when init builds its display object.
        if (geometry instanceof IconPoint) {
            ((IconPoint)geometry).setImageProvider(imageProvider);
        }
        geometry.init();
    }

    public void setConvexCheck(boolean convexCheck) {
        this.convexCheck = convexCheck;
    }

}
