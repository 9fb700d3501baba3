/*
 * Two-phase record of placed text: begin, putGlyph for each piece, then commit to keep or rollback
 * to drop.
 */
package ru.pellatec.glyph.creator;

import com.vividsolutions.jts.geom.Coordinate;

public interface OverlapController {

    void begin();

    boolean putGlyph(Coordinate coordinate, double glyphAngle, String glyphText, LayoutProperites layoutProperites);

    void rollback();

    void commit();

}
