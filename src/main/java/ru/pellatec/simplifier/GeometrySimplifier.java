/*
 * Simplifies each geometry handed to transform and reorients polygon rings, keeping counters for a
 * summary. transform unwraps single-member collections, runs the JTS TopologyPreservingSimplifier
 * with the threshold as distance tolerance, records coordinate counts before and after, then
 * passes the result to ccw_to_cw. ccw_to_cw walks collections recursively and rebuilds polygons,
 * reversing any ring that GeometryToolkit does not report as clockwise. The counters only grow, so
 * one instance accumulates totals over all calls.
 */
package ru.pellatec.simplifier;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import ru.pellatec.qt.GeometryToolkit;
import ru.pellatec.qt.GeometryTransform;

public class GeometrySimplifier implements GeometryTransform {
    private double threshlod;
    private long simplifiedCount;
    private long totalPointCount;
    private long gcSimplifiedCount;
    /**
     * Number of rings reversed by clockwise, across all calls.
     */
    private long ccwCount;

    private final GeometryFactory geometryFactory;

    public GeometrySimplifier(double threshlod) {
        this.threshlod = threshlod;
        simplifiedCount = 0;
        totalPointCount = 0;
        gcSimplifiedCount = 0;
        ccwCount = 0;

        geometryFactory = new GeometryFactory();
    }

    /**
     * @param lineString
     * @return clockwised LinearRing
     */
    private LinearRing clockwise(LineString lineString) {
        Coordinate[] in = lineString.getCoordinates();
        if (GeometryToolkit.isClockWise(in)) {
            // Polygon rings in JTS are LinearRings, so this cast holds for the rings ccw_to_cw
            // passes in.
            return (LinearRing) lineString;
        } else {
            ccwCount++;
            ArrayList<Coordinate> list = new ArrayList<Coordinate>(Arrays.asList(in));
            Collections.reverse(list);
            Coordinate[] reversed = list.toArray(new Coordinate[0]);
            return geometryFactory.createLinearRing(reversed);
        }
    }

    public Geometry ccw_to_cw(Geometry geometry) {
        if (geometry instanceof GeometryCollection) {
            Geometry[] cw = new Geometry[geometry.getNumGeometries()];
            for (int i = 0; i < geometry.getNumGeometries(); ++i) {
                cw[i] = ccw_to_cw(geometry.getGeometryN(i));
            }

            // createGeometryCollection returns a plain GeometryCollection even when the input was
            // a MultiPolygon or another subclass.
            geometry = geometryFactory.createGeometryCollection(cw);
        } else if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            LinearRing exteriorRing = clockwise(polygon.getExteriorRing());
            LinearRing[] interiorRings = new LinearRing[polygon.getNumInteriorRing()];
            for (int i = 0; i < polygon.getNumInteriorRing(); ++i) {
                // Holes are given the same clockwise orientation as the shell.
                interiorRings[i] = clockwise(polygon.getInteriorRingN(i));
            }

            geometry = geometryFactory.createPolygon(exteriorRing, interiorRings);
        }

        // Geometries that are neither collections nor polygons, such as lines and points, come
        // back unchanged.
        return geometry;
    }

    @Override
    public Geometry transform(long layerId, Geometry geometry) {
        // geometry of layer 65536 is passed through unchanged
        if (layerId == 65536L) return geometry;

        if (geometry instanceof GeometryCollection && geometry.getNumGeometries() == 1) {
            // A collection holding a single geometry is replaced by that geometry; for example, a
            // GeometryCollection of one Polygon becomes that Polygon.
            geometry = geometry.getGeometryN(0);
            gcSimplifiedCount++;
        }

        Geometry simplified = TopologyPreservingSimplifier.simplify(geometry, threshlod);
        // Counts removed coordinates: a geometry of 100 coordinates simplified to 40 adds 60 here
        // and 100 to totalPointCount.
        simplifiedCount += geometry.getCoordinates().length - simplified.getCoordinates().length;
        totalPointCount += geometry.getCoordinates().length;

        return ccw_to_cw(simplified);
    }

    public long getSimplifiedCount() {
        return simplifiedCount;
    }

    public long getTotalPointCount() {
        return totalPointCount;
    }

    public long getGcSimplifiedCount() {
        return gcSimplifiedCount;
    }

    public long getCcwCount() {
        return ccwCount;
    }
}
