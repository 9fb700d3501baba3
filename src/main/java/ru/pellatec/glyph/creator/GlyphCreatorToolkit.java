/*
 * Helpers for the layout: flattening a geometry into its lines, and finding the point a given
 * distance along a polyline together with the segment that holds it.
 */
package ru.pellatec.glyph.creator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Collection;

import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.utils.LineUtils;

public class GlyphCreatorToolkit {

    private static final Collection<LineString> EMPTY_COLLECTION = new ArrayList<LineString>(0);

    private GlyphCreatorToolkit() {
    }

    /**
     * Collects every LineString in the geometry, descending into nested collections; any other
     * geometry type adds nothing, and a geometry with no lines yields the shared empty list.
     */
    public static Collection<LineString> onlyLines(Geometry geometry) {
        if (geometry instanceof LineString) {
            ArrayList<LineString> singleLineString = new ArrayList<LineString>(1);
            singleLineString.add(((LineString) geometry));
            return singleLineString;
        }
        if (geometry instanceof GeometryCollection) {
            GeometryCollection gc = (GeometryCollection) geometry;
            ArrayList<LineString> groupLines = new ArrayList<LineString>(gc.getNumGeometries());
            for (int i = 0; i < gc.getNumGeometries(); i++) {
                groupLines.addAll(onlyLines(gc.getGeometryN(i)));
            }
            return groupLines;
        }
        return EMPTY_COLLECTION;
    }

    /**
     * @param coordinates   массив точек
     * @param targetOffset смещение
     * @return сегмент линии, на котором находится точка со смещением targetOffset
     */
    public static LineSegmentPoint getLineSegment(Coordinate[] coordinates, double targetOffset) {

        Coordinate firstCoordinate;
        Coordinate secondCoordinate;

        double offset = 0;

        for (int i = 1; i < coordinates.length; i++) {
            firstCoordinate = coordinates[i - 1];
            secondCoordinate = coordinates[i];
            double distance = GisUtils.getDistance(firstCoordinate, secondCoordinate);
            // Returns on the first segment whose end reaches the target, using GisUtils distances.
            // With segment lengths 10 and 10 and target 14, the first pass ends at 10; the second
            // gives indices 1 and 2, space 10 - (14 - 10) = 6, and a point 4 along that segment. A
            // target equal to a vertex picks the earlier segment with space 0.
            if (!(offset + distance < targetOffset)) {
                return new LineSegmentPoint(i - 1, i, targetOffset, (distance - (targetOffset - offset)),
                        LineUtils.getPointOnDistance(firstCoordinate, secondCoordinate, targetOffset - offset));
            }
            offset += distance;
        }

        // Reached when the target lies beyond the summed distances or there are fewer than two
        // coordinates.
        return null;
    }
}
