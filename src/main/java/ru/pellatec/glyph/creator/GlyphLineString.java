/*
 * Pairs one line with the label to draw along it. The coordinate array is fetched once at
 * construction, while the length is taken from the line on each call.
 */
package ru.pellatec.glyph.creator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

public class GlyphLineString {

    private final LineString lineString;

    private final Coordinate[] coordinates;

    private final String label;

    public GlyphLineString(LineString line, String label) {
        lineString = line;
        coordinates = line.getCoordinates();
        this.label = label;
    }

    public Coordinate[] getCoordinates() {
        return coordinates;
    }

    public double getLength() {
        return lineString.getLength();
    }

    public String getLabel() {
        return label;
    }
}
