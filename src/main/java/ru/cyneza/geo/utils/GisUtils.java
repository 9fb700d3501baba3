/*
 * Static geometry helpers for JTS types, all built through one shared GeometryFactory. They merge
 * and shrink envelopes, measure planar distances and midpoints, build circles, arcs and polygons,
 * and apply buffering and containment per collection member. They also insert a vertex into a
 * linear or polygonal geometry. Insertion runs from addPoint through a type-specific adder and
 * addPointToNearestLineString down to addToLineString. Each level returns null when nothing can be
 * inserted, and the outer levels rebuild their geometry around the replaced part.
 */
package ru.cyneza.geo.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.utils.LineUtils;

public class GisUtils {

    /**
     * The default JTS factory uses floating precision and SRID 0, and every geometry created here
     * inherits both.
     */
    private static final GeometryFactory geometryFactory = new GeometryFactory();

    /**
     * A null list and a list whose geometries all have empty envelopes both give a null (empty)
     * Envelope rather than null.
     */
    public static Envelope calculateFullEnvelope(List<Geometry<?>> geometries) {
        if (geometries == null) {
            return new Envelope();
        }
        Envelope fullEnvelope = null;
        for (int i = 0; i < geometries.size(); i++) {
            Envelope envelope = geometries.get(i).getJtsGeometry().getEnvelopeInternal();
            if (!envelope.isNull()) {
                if (fullEnvelope == null) {
                    // The first non-empty envelope is copied so that expandToInclude never mutates
                    // a geometry's own internal envelope.
                    fullEnvelope = new Envelope(envelope);
                } else {
                    fullEnvelope.expandToInclude(envelope);
                }
            }
        }

        if (fullEnvelope == null) {
            return new Envelope();
        }

        return fullEnvelope;
    }

    public static double getDistance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2));
    }

    public static double getDistance(MapPoint p1, MapPoint p2) {
        return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2));
    }

    public static double getDistance(int x1, int y1, int x2, int y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static double getDistance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Integer division truncates, so the midpoint of (0,0) and (3,5) is (1,2).
     */
    public static Point getMiddlePoint(Point p1, Point p2) {
        return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    public static MapPoint getMiddlePoint(MapPoint p1, MapPoint p2) {
        return new MapPoint((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
    }

    /**
     * Moves each side inward by a quarter of the size, halving width and height in place; x from 0
     * to 8 becomes 2 to 6.
     */
    public static void halfEnvelope(Envelope envelope) {
        double w = envelope.getWidth() / 4;
        double h = envelope.getHeight() / 4;
        envelope.init(envelope.getMinX() + w, envelope.getMaxX() - w, envelope.getMinY() + h, envelope.getMaxY() - h);
    }

    public static com.vividsolutions.jts.geom.Geometry createCircle(double x, double y, double radius) {
		// The circle is approximated by a 32-sided polygon.
		final int sides=32;  // number of sides to the shape
        return createCircle(x,y,radius,sides);
    }

    /**
     * Vertices are spaced 2π/sides apart, counter-clockwise from angle 0. With sides 4, radius 1
     * and centre (0,0) they are (1,0), (0,1), (-1,0), (0,-1), then (1,0) again. sides must be at
     * least 3 so the ring has the four points JTS requires.
     */
    public static com.vividsolutions.jts.geom.Geometry createCircle(double x, double y, double radius, int sides) {
        Coordinate coords[] = new Coordinate[sides+1];
		for( int i = 0; i < sides; i++){
			double angle = ((double)i / (double)sides) * Math.PI * 2.0;
			double dx = Math.cos( angle ) * radius;
			double dy = Math.sin( angle ) * radius;
			coords[i] = new Coordinate( x + dx, y + dy );
		}
		// The extra slot repeats the first vertex, closing the ring as LinearRing requires.
		coords[coords.length-1] = coords[0];

        GeometryFactory factory = GisUtils.getGeometryFactory();
        LinearRing ring = factory.createLinearRing(coords);
		return factory.createPolygon(ring, null);
    }

    /**
     * The coordinates must form a closed ring with the last equal to the first, or JTS rejects the
     * ring. The polygon has no holes.
     */
    public static Polygon createPolygon(Coordinate ...coordinates) {
        LinearRing polygonRing = getGeometryFactory().createLinearRing(coordinates);
        return getGeometryFactory().createPolygon(polygonRing, new LinearRing[0]);
    }

    /**
     * The corners are listed clockwise from the lower-left and return to it to close the ring.
     */
    public static Polygon createPolygon(Envelope envelope) {
        return createPolygon(new Coordinate(envelope.getMinX(), envelope.getMinY()),
                new Coordinate(envelope.getMinX(), envelope.getMaxY()),
                new Coordinate(envelope.getMaxX(), envelope.getMaxY()),
                new Coordinate(envelope.getMaxX(), envelope.getMinY()),
                new Coordinate(envelope.getMinX(), envelope.getMinY()));
    }

    public static GeometryFactory getGeometryFactory() {
        return geometryFactory;
    }

    /**
     * Paints the whole image with green at alpha 128, tinting it while keeping the pixels beneath
     * visible.
     */
    public static void greened(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0, 255, 0, 128));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public static double evaluateSquare(Envelope envelope) {
        return envelope.getWidth()*envelope.getHeight();
    }

    /**
     * Math.hypot avoids the intermediate overflow that squaring large differences could cause.
     */
    public static double getDistance(Coordinate coordinate, MapPoint point) {
        return Math.hypot(coordinate.x - point.getX(), coordinate.y - point.getY());
    }

    public static double getDistance(Coordinate coordinate1, Coordinate coordinate2){
        return Math.hypot(coordinate1.x - coordinate2.x, coordinate1.y - coordinate2.y);
    }

    /**
     * Returns the signed angle in radians from the axis direction to the point direction, both
     * taken around centre and not normalised, so the result lies in (-2π, 2π). Centre (0,0), axis
     * (1,0) and point (0,1) give π/2.
     */
    public static double getAngle(Coordinate center, Coordinate axis, Coordinate point){
        double axisX = axis.x - center.x;
        double axisY = axis.y - center.y;
        double pointX = point.x - center.x;
        double pointY = point.y - center.y;
        double alpha = Math.atan2(pointY,pointX);
        double beta = Math.atan2(axisY,axisX);
        return alpha-beta;
    }

    /**
     * The endpoints are copied exactly, and the points in between lie on the circle whose radius
     * is the distance from centre to start. invert true walks by increasing angle and false by
     * decreasing angle. Start (1,0), end (0,1), centre (0,0) and 3 points give a middle of about
     * (0.707,0.707) when inverted. Otherwise start becomes 2π, the step is -3π/4, and the middle
     * is about (-0.707,-0.707). pointsCount must be at least 2.
     */
    public static Coordinate[] createArc(Coordinate start, Coordinate end, Coordinate center, int pointsCount, boolean invert) {
        Coordinate[] coordinates = new Coordinate[pointsCount];
        coordinates[0] = new Coordinate(start);
        coordinates[pointsCount-1] = new Coordinate(end);

        double radius = Math.hypot(center.x - start.x, center.y - start.y);
        double startAngle = GisUtils.getAngle(center, new Coordinate(center.x + 1, center.y), start);
        double endAngle = GisUtils.getAngle(center, new Coordinate(center.x + 1, center.y), end);

        if(invert) {
            if(startAngle > endAngle) endAngle += 2 * Math.PI;
        } else {
            if(startAngle < endAngle) startAngle += 2 * Math.PI;
        }

        // Dividing by pointsCount - 1 makes the last step land exactly on endAngle.
        double shiftAngle = (endAngle - startAngle)/(pointsCount - 1);



        for(int i = 1; i < pointsCount - 1; i++) {
            coordinates[i] = new Coordinate(
                    radius*Math.cos(startAngle + shiftAngle*i) + center.x,
                    radius*Math.sin(startAngle + shiftAngle*i) + center.y);
        }
        return coordinates;
    }

    /**
     * Appends the parts' coordinates in member order without reordering or removing repeated joint
     * points, so touching parts produce duplicate consecutive coordinates.
     */
    public static LineString joinMultiLineString(MultiLineString multiLineString) {
        List<Coordinate> lineStringCoordinates = new ArrayList<Coordinate>();
        for(int i = 0; i < multiLineString.getNumGeometries(); i ++) {
            LineString line = ((LineString)multiLineString.getGeometryN(i));
            Coordinate[] coordinates = line.getCoordinates();
            for(int j = 0; j < coordinates.length; j ++)
                lineStringCoordinates.add(new Coordinate(coordinates[j]));
        }

        return getGeometryFactory().createLineString(lineStringCoordinates.toArray(new Coordinate[0]));
    }

    /**
     * A collection master counts as containing test only if a single member contains it, so a test
     * geometry spanning two members gives false.
     */
    public static boolean contains(com.vividsolutions.jts.geom.Geometry master, com.vividsolutions.jts.geom.Geometry test) {
        if(test instanceof GeometryCollection) throw new UnsupportedOperationException("Geometry Collection attribut as test not supported");
        if(master instanceof GeometryCollection) {
            GeometryCollection gc = (GeometryCollection)master;
            for(int i = 0; i < gc.getNumGeometries(); i ++) {
                if(gc.getGeometryN(i).contains(test)) return true;
            }
            return false;
        } else {
            return master.contains(test);
        }
    }

    /**
     * Each collection member is buffered separately into its own array slot; any other geometry
     * yields an array of one.
     */
    public static com.vividsolutions.jts.geom.Geometry[] createBuffers(com.vividsolutions.jts.geom.Geometry geometry, double bufferDistance) {
        if (geometry instanceof GeometryCollection){
            GeometryCollection gc = (GeometryCollection)geometry;
            com.vividsolutions.jts.geom.Geometry[] result = new com.vividsolutions.jts.geom.Geometry[gc.getNumGeometries()];
            for(int i = 0; i < gc.getNumGeometries(); i ++) result[i] = createBuffer(gc.getGeometryN(i), bufferDistance);
            return result;
        } else {
            return new com.vividsolutions.jts.geom.Geometry[] { createBuffer(geometry, bufferDistance) };
        }
    }

    private static com.vividsolutions.jts.geom.Geometry createBuffer(com.vividsolutions.jts.geom.Geometry geometry, double bufferDistance) {
        return geometry.buffer(bufferDistance);
    }

    public static double getDistance(com.vividsolutions.jts.geom.Point a, com.vividsolutions.jts.geom.Point b){
        return getDistance(a.getCoordinate(), b.getCoordinate());
    }

    /**
     * Returns null when the coordinate is farther than approxRate from the geometry or the
     * geometry is none of the four handled types, such as a Point.
     */
    public static com.vividsolutions.jts.geom.Geometry addPoint(com.vividsolutions.jts.geom.Geometry geometry, Coordinate coordinate, double approxRate) {
        com.vividsolutions.jts.geom.Point point = getGeometryFactory().createPoint(coordinate);

        if(geometry.isWithinDistance(point, approxRate)) {
            if(geometry instanceof LineString) return addToLineString((LineString)geometry, coordinate, approxRate);
            if(geometry instanceof MultiLineString) return addToMultiLineString((MultiLineString)geometry, point, approxRate);
            if(geometry instanceof Polygon) return addToPolygon((Polygon)geometry, point, approxRate);
            if(geometry instanceof MultiPolygon) return addToMultiPolygon((MultiPolygon)geometry, point, approxRate);
        }
        return null;
    }

    /**
     * The point goes into the polygon nearest to it, and the first one wins ties. The other
     * polygons are reused as they are in the rebuilt MultiPolygon.
     */
    private static com.vividsolutions.jts.geom.Geometry addToMultiPolygon(MultiPolygon geometry, com.vividsolutions.jts.geom.Point point, double approxRate) {
        Polygon polygons[] = new Polygon[geometry.getNumGeometries()];

        int index = -1;
        double distance = Double.MAX_VALUE;
        for(int i = 0; i < polygons.length; i ++) {
            Polygon polygon = (Polygon)geometry.getGeometryN(i);
            polygons[i] = polygon;
            if(distance > polygon.distance(point)) {
                index = i;
                distance = polygon.distance(point);
            }
        }

        if(index == -1) return null;
        Polygon polygon = (Polygon)addToPolygon(polygons[index], point, approxRate);
        if(polygon == null) return null;

        polygons[index] = polygon;
        return getGeometryFactory().createMultiPolygon(polygons);
    }

    /**
     * Slot 0 holds the shell and the rest hold the holes, so the vertex goes into whichever ring
     * is nearest. The casts back to LinearRing hold because addToLineString keeps the ring type.
     */
    private static com.vividsolutions.jts.geom.Geometry addToPolygon(Polygon geometry, com.vividsolutions.jts.geom.Point point, double approxRate) {
        LineString allLines[] = new LineString[geometry.getNumInteriorRing()+1];
        allLines[0] = geometry.getExteriorRing();
        for(int i = 0; i < geometry.getNumInteriorRing(); i ++) allLines[i+1] = geometry.getInteriorRingN(i);
        allLines = addPointToNearestLineString(allLines, point, approxRate);
        if(allLines == null) return null;

        LinearRing shell = (LinearRing) allLines[0];
        LinearRing holes[] = new LinearRing[geometry.getNumInteriorRing()];
        for(int i = 0; i < holes.length; i ++) holes[i] = (LinearRing) allLines[i+1];
        return getGeometryFactory().createPolygon(shell,holes);
    }

    /**
     * Picks the nearest line, the first on ties, and replaces only that entry. Null is returned
     * for an empty array or when the insertion fails.
     */
    private static LineString[] addPointToNearestLineString(LineString[] lineStrings, com.vividsolutions.jts.geom.Point point, double approxRate) {
        LineString newLineStrings[] = new LineString[lineStrings.length];
        double minimal = Double.MAX_VALUE;
        int index = -1;

        for(int i = 0; i < lineStrings.length; i ++) {
            LineString lineString = lineStrings[i];
            newLineStrings[i] = lineString;
            double distance = lineString.distance(point);
            if(distance < minimal) {
                index = i;
                minimal = distance;
            }
        }
        if(index == -1) return null;

        LineString newLineString = addToLineString(newLineStrings[index], point.getCoordinate(), approxRate);

        if(newLineString == null) return null;
        newLineStrings[index] = newLineString;
        return newLineStrings;
    }

    private static MultiLineString addToMultiLineString(MultiLineString geometry, com.vividsolutions.jts.geom.Point point, double approxRate) {
        LineString lineStrings[] = new LineString[geometry.getNumGeometries()];
        for(int i = 0; i < lineStrings.length; i ++) lineStrings[i] = (LineString) geometry.getGeometryN(i);
        lineStrings = addPointToNearestLineString(lineStrings, point, approxRate);
        if(lineStrings == null) return null;
        return getGeometryFactory().createMultiLineString(lineStrings);
    }

    /**
     * For each segment, LineUtils.get90Intersectcs gives a candidate coordinate that counts only
     * when LineUtils.inLine accepts it. The segment whose candidate is nearest to the point is
     * chosen. Null comes back when no segment qualifies or the nearest lies beyond approxRate.
     */
    protected static LineString addToLineString(LineString geometry, Coordinate point, double approxRate) {
        Coordinate coordinates[] = geometry.getCoordinates();
        double minimal = Double.MAX_VALUE;
        int index = -1;
        for(int i = 1; i < coordinates.length; i ++) {
            Coordinate start = coordinates[i-1];
            Coordinate end = coordinates[i];
            Coordinate intersectcs = LineUtils.get90Intersectcs(start,end, point);

            if(LineUtils.inLine(start, end, intersectcs)) {
                if(minimal > getDistance(point, intersectcs)) {
                    minimal = getDistance(point, intersectcs);
                    index = i-1;
                }
            }
        }

        if(index == -1) return null;
        if(approxRate < minimal) return null; // out of approx rate

        List<Coordinate> newLineString = new ArrayList<Coordinate>();
        for(int i = 0; i < coordinates.length; i ++) {
            newLineString.add(coordinates[i]);
            // The new vertex follows the chosen segment's start, so index 0 on (0,0),(10,0) gives
            // (0,0), point, (10,0). index never reaches the last vertex, so a ring stays closed.
            if(i == index) newLineString.add(point);
        }

        if(geometry instanceof LinearRing) return getGeometryFactory().createLinearRing(newLineString.toArray(new Coordinate[0]));
        return getGeometryFactory().createLineString(newLineString.toArray(new Coordinate[0]));
    }
}
