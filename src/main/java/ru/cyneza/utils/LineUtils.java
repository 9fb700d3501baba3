/*
 * Plane geometry helpers on x/y coordinates: line equations and intersections, point-on-segment
 * tests, perpendicular feet, polygon union, side-of-line tests, segment crossing with
 * classification, and point-in-polygon. getIntersectcs builds on getLineEq and LineEq,
 * crossingInBounds adds a bounding-box pre-check before crossing, and onOtherSides reads the sign
 * of oneSide. Angle and distance work is handed to GisUtils.
 */
package ru.cyneza.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import ru.cyneza.geo.utils.GisUtils;

public class LineUtils {

    public static LineEq getLineEq(Coordinate line1Start, Coordinate line1End) {
        double k = 0;
        double b = 0;

        double x2_x1 = line1End.x - line1Start.x;
        if (x2_x1 == 0) {
            // A vertical segment has no finite slope, so it is stored as x = line1Start.x with the
            // vertical flag set.
            return new LineEq(0, line1Start.x, true);
        }

        // Example: (0,1) to (2,5) gives k = 4/2 = 2 and b = 1 − 2·0 = 1, so y = 2x + 1.
        k = (line1End.y - line1Start.y) / x2_x1;
        b = line1Start.y - k * line1Start.x;
        return new LineEq(k, b, false);
    }

    public static Coordinate getIntersectcs(Coordinate line1Start, Coordinate line1End, Coordinate line2Start, Coordinate line2End) {
        LineEq line1Eq = getLineEq(line1Start, line1End);
        LineEq line2Eq = getLineEq(line2Start, line2End);

        // Treats both inputs as infinite lines, not segments, so the point may lie outside either
        // segment.
        if (line1Eq.isBForX() || line2Eq.isBForX()) {
            if (line1Eq.isBForX() && line2Eq.isBForX()) {
                // Two vertical lines are either parallel or the same line, so there is no single
                // point.
                return null;
            }

            LineEq xLine = line1Eq;
            LineEq other = line2Eq;
            if (!line1Eq.isBForX()) {
                other = line1Eq;
                xLine = line2Eq;
            }

            // The crossing x is the vertical line's x; y comes from the other line's equation at
            // that x.
            return new Coordinate(xLine.getB(), other.getK() * xLine.getB() + other.getB());
        }

        double k1_k2 = line1Eq.getK() - line2Eq.getK();
        // Equal slopes mean parallel or identical lines, reported as null.
        if (k1_k2 == 0) {
            return null;
        }

        // Solves k1·x + b1 = k2·x + b2; for y = 2x + 1 and y = −x + 4, x = (4 − 1)/3 = 1 and y =
        // 3.
        double intersectsX = (line2Eq.getB() - line1Eq.getB()) / k1_k2;
        double intersectsY = intersectsX * line1Eq.getK() + line1Eq.getB();

        return new Coordinate(intersectsX, intersectsY);
    }

    /**
     * Only checks that point falls inside the segment's bounding box, with no collinearity test,
     * so it suits points already known to lie on the line.
     */
    public static boolean inLine(Coordinate lineStart, Coordinate lineEnd, Coordinate point) {
        double minX = Math.min(lineStart.x, lineEnd.x);
        double maxX = Math.max(lineStart.x, lineEnd.x);

        double minY = Math.min(lineStart.y, lineEnd.y);
        double maxY = Math.max(lineStart.y, lineEnd.y);

        boolean inX = point.x >= minX && point.x <= maxX;
        boolean inY = point.y >= minY && point.y <= maxY;

        // A vertical segment has a zero-width box, so x is accepted within 0.001 instead of
        // exactly; the same holds for y on horizontal segments below.
        if(!inX && minX == maxX) {
            inX = Math.abs(point.x - minX) < 0.001;
        }

        if(!inY && minY == maxY) {
            inY = Math.abs(point.y - minY) < 0.001;
        }

        return inX && inY;
    }

    public static Coordinate get90Intersectcs(Coordinate lineStart, Coordinate lineEnd, Coordinate point) {
        // A point one unit to the right of lineStart gives the horizontal reference from which
        // both directions are measured.
        Coordinate axisPoint = new Coordinate(lineStart.x + 1, lineStart.y);
        double length = GisUtils.getDistance(lineStart, point);

        double alpha = GisUtils.getAngle(lineStart, axisPoint, lineEnd);
        double beta = GisUtils.getAngle(lineStart, axisPoint, point);

        // Projects the distance to point onto the segment's direction: the length times the cosine
        // of the angle between them.
        length = Math.cos(beta - alpha) * length;

        // Steps that projected length from lineStart along the segment's direction, giving the
        // foot of the perpendicular from point.
        return new Coordinate(lineStart.x + length * Math.cos(alpha), lineStart.y + length * Math.sin(alpha));
    }

    /*
    return null if polygons are equal or other
     */
    public static Coordinate[] joinPolygons(double[] p1_xpoints, double[] p1_ypoints, double[] p2_xpoints, double[] p2_ypoints) {
        Coordinate[] polygon1;
        Coordinate[] polygon2;

        // Each array has one extra slot to close the ring with the first vertex, as JTS linear
        // rings require.
        polygon1 = new Coordinate[p1_xpoints.length + 1];
        polygon2 = new Coordinate[p2_xpoints.length + 1];
        // One loop fills both polygons; each array is filled only up to its own length.
        int size = Math.max(p1_xpoints.length, p2_xpoints.length);

        for (int i = 0; i < size; i++) {
            if (i < p1_xpoints.length) {
                polygon1[i] = new Coordinate(p1_xpoints[i], p1_ypoints[i]);
            }
            if (i < p2_xpoints.length) {
                polygon2[i] = new Coordinate(p2_xpoints[i], p2_ypoints[i]);
            }
        }

        // Repeats the first vertex in the last slot so each ring is closed.
        polygon1[polygon1.length - 1] = polygon1[0];
        polygon2[polygon2.length - 1] = polygon2[0];

        return joinPolygons(polygon1, polygon2);
    }

    /**
     * Returns the exterior ring of the union of the two polygons, or null when they do not overlap
     * or when any step throws.
     */
    public static Coordinate[] joinPolygons(Coordinate[] polygon1, Coordinate[] polygon2) {
        try {
            LinearRing polygon1Ring = GisUtils.getGeometryFactory().createLinearRing(polygon1);
            LinearRing polygon2Ring = GisUtils.getGeometryFactory().createLinearRing(polygon2);

            Polygon jtsPolygon1 = GisUtils.getGeometryFactory().createPolygon(polygon1Ring, new LinearRing[]{});
            Polygon jtsPolygon2 = GisUtils.getGeometryFactory().createPolygon(polygon2Ring, new LinearRing[]{});

            // overlaps is false when one polygon lies inside the other, when they only touch, or
            // when they are disjoint, so all these cases return null.
            if (!jtsPolygon1.overlaps(jtsPolygon2)) {
                return null;
            }

            Polygon union = (Polygon) jtsPolygon1.union(jtsPolygon2);
            if (union == null) {
                return null;
            } else {
                return union.getExteriorRing().getCoordinates();
            }
        } catch (Exception e) {
            // Errors are printed and turned into a null result, so callers cannot tell a failure
            // from no overlap.
            e.printStackTrace();
        }

        return null;
    }

    public static Coordinate getPointOnDistance(double x1, double y1, double x2, double y2, double angle, double distance) {
        // alpha is the direction from (x1,y1) to (x2,y2) plus the extra angle; the result lies
        // distance away from (x2,y2) in that direction.
        double alpha = GisUtils.getAngle(new Coordinate(x1, y1), new Coordinate(x1 + 1, y1), new Coordinate(x2, y2)) + angle;
        return new Coordinate(x2 + distance * Math.cos(alpha), y2 + distance * Math.sin(alpha));
    }



    /**
     * Return point on segment AB with distance from point a
     * @param a beginning line segment
     * @param b end line segment
     * @param offset distance from point a
     * @return (x, y) point
     */
    public static Coordinate getPointOnDistance(Coordinate a, Coordinate b, double offset) {
        // The offset is a fraction of AB's length, so an offset larger than AB gives a point past
        // b and a negative one a point before a.
        double scaleFactor = offset / GisUtils.getDistance(a, b);
        return new Coordinate(a.x + (b.x - a.x) * scaleFactor, a.y + (b.y - a.y) * scaleFactor);
    }


    public static double getDistance(double a, double b, double c, double x, double y) {
        // Distance from (x, y) to the line a·x + b·y + c = 0; a and b must not both be zero.
        return Math.sqrt((a * x + b * y + c) * (a * x + b * y + c) / (a * a + b * b));
    }


    /**
     * Line through (lx1, ly1) and (lx2, ly2), points (px1, py1) and (px2, py2)
     *
     * @return < 0 == other side; > 0 == one side; == 0 - a point lies on the line or the line is degenerate
     */
    public static double oneSide(double lx1, double ly1, double lx2, double ly2, double px1, double py1, double px2, double py2) {
        // A, B and C are the coefficients of the line A·x + B·y + C = 0 through the two line
        // points.
        double A = ly1 - ly2;
        double B = lx2 - lx1;
        double C = lx1 * ly2 - lx2 * ly1;

        // Identical line points give no line, so 0 is returned.
        if (A == 0 && B == 0) return 0;

        // Multiplies the signed values of the two points; e.g. the line from (0,0) to (1,0) gives
        // −1 for (0,1) and +1 for (0,−1), so the product −1 means opposite sides.
        return (A * px1 + B * py1 + C) * (A * px2 + B * py2 + C);
    }

    public static boolean onOtherSides(double lx1, double ly1, double lx2, double ly2, double px1, double py1, double px2, double py2) {
        // Strictly negative only, so a point on the line, or a degenerate line, counts as not on
        // opposite sides.
        return oneSide(lx1, ly1, lx2, ly2, px1, py1, px2, py2) < 0;
    }

    /**
     * PARALLEL and SAMELINE carry no point; ONBOUNDS means the crossing is at an endpoint of
     * either segment, INBOUNDS strictly inside both, and OUTBOUNDS that the segments do not cross.
     */
    public static enum CrossType {
        PARALLEL, SAMELINE, ONBOUNDS, INBOUNDS, OUTBOUNDS;

    }

    /**
     * Immutable crossing result; x and y are 0 when no point is computed.
     */
    public static class CrossResult {
        private final CrossType type;
        private final double x;
        private final double y;

        public CrossResult(CrossType type, double x, double y) {
            this.type = type;
            this.x = x;
            this.y = y;
        }

        public CrossType getType() {
            return type;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    public static CrossResult crossingInBounds(final double p11x, final double p11y, final double p12x, final double p12y, final double p21x, final double p21y,
                                               final double p22x, final double p22y) {
        double min1X, max1X;
        if (p11x < p12x) {
            min1X = p11x;
            max1X = p12x;
        } else {
            min1X = p12x;
            max1X = p11x;
        }

        double min2X, max2X;
        if (p21x < p22x) {
            min2X = p21x;
            max2X = p22x;
        } else {
            min2X = p22x;
            max2X = p21x;
        }

        double min1Y, max1Y;
        if (p11y < p12y) {
            min1Y = p11y;
            max1Y = p12y;
        } else {
            min1Y = p12y;
            max1Y = p11y;
        }

        double min2Y, max2Y;
        if (p21y < p22y) {
            min2Y = p21y;
            max2Y = p22y;
        } else {
            min2Y = p22y;
            max2Y = p21y;
        }

        // Disjoint bounding boxes cannot cross, so OUTBOUNDS is returned with (0,0) without
        // solving.
        if (max1X < min2X || max1Y < min2Y || min1X > max2X || min1Y > max2Y) {
            return new CrossResult(CrossType.OUTBOUNDS, 0, 0);
        }

        return crossing(p11x, p11y, p12x, p12y, p21x, p21y, p22x, p22y);
    }

    public static CrossResult crossing(final double p11x, final double p11y, final double p12x, final double p12y, final double p21x, final double p21y,
                                       final double p22x, final double p22y) {

        // Z is the cross product of the two directions; zero means the segments are parallel or
        // collinear.
        double Z = ((p12y - p11y) * (p21x - p22x)) - ((p21y - p22y) * (p12x - p11x));

        double Ca = ((p12y - p11y) * (p21x - p11x)) - ((p21y - p11y) * (p12x - p11x));
        double Cb = ((p21y - p11y) * (p21x - p22x)) - ((p21y - p22y) * (p21x - p11x));

        // All three zero means the segments lie on one line; any overlap is not examined.
        if (Z == 0 && Ca == 0 && Cb == 0) {
            return new CrossResult(CrossType.SAMELINE, 0, 0);
        }
        if (Z == 0) {
            return new CrossResult(CrossType.PARALLEL, 0, 0);
        }

        // Ub is the position of the crossing along the first segment and Ua along the second, both
        // as 0 to 1 fractions inside the segment.
        double Ua = (Ca / Z);
        double Ub = (Cb / Z);

        // The crossing point is found by moving along the first segment, so it uses Ub.
        double cx = p11x + (Ub * (p12x - p11x));
        double cy = p11y + (Ub * (p12y - p11y));

        // Example: (0,0)–(2,2) against (0,2)–(2,0) gives Z = −8 and Ca = Cb = −4, so Ua = Ub =
        // 0.5, which is INBOUNDS at (1,1).
        if ((0.0d <= Ua && Ua <= 1.0d) && (0.0d <= Ub && Ub <= 1.0d)) {
            // An exact 0 or 1 on either segment means the crossing is at an endpoint.
            if (Ua == 0.0d || Ua == 1.0d || Ub == 0.0d || Ub == 1.0d) {
                return new CrossResult(CrossType.ONBOUNDS, cx, cy);
            }

            return new CrossResult(CrossType.INBOUNDS, cx, cy);
        }

        // The lines meet but outside at least one segment; the computed point is still returned.
        return new CrossResult(CrossType.OUTBOUNDS, cx, cy);
    }

    /**
     * Even-odd ray test: each polygon edge crossing the horizontal line at y to the left of x
     * flips the result; the vertices are open, with no repeated closing point needed.
     */
    public static boolean pointInPolygon(double xp[], double yp[], double x, double y) {
        boolean in = false;
        for (int i = 0, j = xp.length - 1; i < xp.length; j = i++) {
            // The half-open y test counts a shared vertex once and skips horizontal edges, so the
            // division never sees equal yp values; for the square (0,0),(2,0),(2,2),(0,2) and
            // point (1,1) only the left edge qualifies, giving true.
            if (((yp[i] <= y && y < yp[j]) || (yp[j] <= y && y < yp[i])) &&
                    (x > (xp[j] - xp[i]) * (y - yp[i]) / (yp[j] - yp[i]) + xp[i]))
                in = !in;
        }

        return in;
    }
}
