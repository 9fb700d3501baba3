/*
 * Places a label along a polyline as a run of glyphs, one per segment, each holding the longest
 * prefix of the remaining text that fits that segment. The walk starts at the given point of the
 * given segment and moves toward higher or lower coordinate indexes so that the text runs left to
 * right. The placement is rejected with an empty list on any of these: too long a gap between
 * text-bearing segments, the turn check between consecutive glyph angles, text left over at the
 * end of the line, or a collision reported by the layout's overlap controller. Overlap checks run
 * only after all the text has found room, between begin and either commit or rollback on the
 * controller.
 */
package ru.pellatec.glyph.creator.impl;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pellatec.glyph.creator.GlyphGenerationStrategy;
import ru.pellatec.glyph.creator.GlyphLineString;
import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.LineSegmentPoint;
import ru.cyneza.geo.render.geom.Glyph;

public class RoughtGlyphGenerationStrategy implements GlyphGenerationStrategy {

    /**
     * Shared result for every rejected placement; it is unmodifiable, so callers cannot add to it.
     */
    private final List<Glyph> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<Glyph>(0));

    @Override
    public Collection<? extends Glyph> createGlyphsForSegment(LineSegmentPoint segmentPoint, GlyphLineString line, LayoutProperites layoutProperites) {

        int startSegmentIndex = segmentPoint.getStartIndex();
        String label = line.getLabel();

        Coordinate[] coordinates = line.getCoordinates();
        List<Glyph> glyphs = new ArrayList<Glyph>(1);

        // Forward (1) when the segment's start x is not greater than its end x, otherwise
        // backward. Backward walking starts one vertex later: for start index 3 with x[3] > x[4],
        // the walk covers 4→3→2 and so on. Either way startIndex+1 must be a valid index.
        int deltaIndex = coordinates[startSegmentIndex].x <= coordinates[startSegmentIndex + 1].x ? 1 : -1;
        if (deltaIndex < 0) {
            startSegmentIndex++;
        }

        // The loop stops on reaching this index because each step also reads pointIndex +
        // deltaIndex. It also stops once the label is used up and set to null.
        int finishIndex = deltaIndex > 0 ? coordinates.length - 1 : 0;

        // prevGlyphAngle stays null until the first glyph is placed. The gap is the distance along
        // the line since the end of the last placed text, and it is compared with
        // getMaxGapBeetwenChars.
        Double prevGlyphAngle = null;
        double gapBeetwenChars = 0;
        
        for (
                int pointIndex = startSegmentIndex; 
                pointIndex != finishIndex
                && label != null;
                pointIndex += deltaIndex
                ) {

            Coordinate c1 = coordinates[pointIndex];
            Coordinate c2 = coordinates[pointIndex + deltaIndex];
            if (pointIndex == startSegmentIndex) {
                // The first segment starts at the given point rather than at its vertex, so only
                // its remaining part is measured.
                c1 = segmentPoint.getPoint();
            }
            
            double currentSegmentLength = Math.hypot(c1.x - c2.x, c1.y - c2.y);           
            
            // longest label prefix that fits into the current segment
            int labelForSegmentLength;
            // Example: with remaining text "ABC", a segment length of 10 and reduced widths of 12
            // for "ABC" and 7 for "AB", the length ends at 2. A result of 0 means not even one
            // character fits.
            for (labelForSegmentLength = label.length();
                    labelForSegmentLength > 0
                    && layoutProperites.reducedStringWidth(label.substring(0, labelForSegmentLength)) > currentSegmentLength;
                    labelForSegmentLength--
                    );
            
            if (labelForSegmentLength == 0) {
                // Segments too short for any character are skipped. Before the first glyph they
                // cost nothing; after it their length adds to the gap, and exceeding the maximum
                // rejects the label.
                if (glyphs.size() > 0) {
                    gapBeetwenChars += currentSegmentLength;
                    if(gapBeetwenChars > layoutProperites.getMaxGapBeetwenChars()) {
                        return EMPTY_LIST;
                    }
                }
                continue;
            } else {
                // The gap built up over earlier empty segments is checked again before placing
                // text. It is then reset to the unused length of this segment, measured with
                // getStringWidth rather than the reduced width.
                if(gapBeetwenChars > layoutProperites.getMaxGapBeetwenChars()) {
                    return EMPTY_LIST;                    
                }
                gapBeetwenChars = currentSegmentLength - layoutProperites.getStringWidth(label.substring(0, labelForSegmentLength));
                
                String labelForSegment = label.substring(0, labelForSegmentLength);
                
                // The y difference is negated before atan2; for c1 (0,0) and c2 (0,10) the angle
                // is -π/2.
                double glyphAngle = Math.atan2(-(c2.y - c1.y), c2.x - c1.x);

                Glyph glyph = new Glyph(c1.x, c1.y);
                glyph.setSize(layoutProperites.getFontHeight());
                glyph.setAngle(glyphAngle);
                glyph.setGlyphText(labelForSegment);

                glyphs.add(glyph);
                
                // Consecutive glyph angles are passed to isPermittedRotation, and a true result
                // rejects the whole label, discarding the glyph just added.
                if(prevGlyphAngle != null && layoutProperites.isPermittedRotation(prevGlyphAngle, glyphAngle)) {
                    return EMPTY_LIST;
                }
                prevGlyphAngle = glyphAngle;
                
                // The placed prefix is removed; an empty remainder becomes null, which ends the
                // loop.
                label = label.substring(labelForSegmentLength);
                if (label.isEmpty()) {
                    label = null;
                }
            }
        }
        
        // Text still left when the line runs out means the label does not fit.
        if(label != null) {
            return EMPTY_LIST;
        }


        // Glyphs are offered one by one; the first refusal leads to rollback and rejection,
        // otherwise commit. With a null label the loop never runs, and the freshly created empty
        // list is returned after an empty begin and commit.
        layoutProperites.getOverlapController().begin();

        for (Glyph glyph : glyphs) {
            if (!layoutProperites.getOverlapController().putGlyph(glyph.getJtsGeometry().getCoordinate(), glyph.getAngle(), glyph.getGlyphText(), layoutProperites)) {
                layoutProperites.getOverlapController().rollback();
                return EMPTY_LIST;
            }
        }

        layoutProperites.getOverlapController().commit();

        return glyphs;
    }
}
