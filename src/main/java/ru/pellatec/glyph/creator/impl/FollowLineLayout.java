/*
 * Lays one label out repeatedly along each line of a set. Both methods walk each line in fixed
 * steps from half a step in and ask the generation strategy for a placement at each probe point.
 * They differ only in output: layout gathers all glyphs, while layoutPath turns each non-empty
 * placement into a path. The strategy commits accepted placements to the shared overlap
 * controller, so earlier probes, on this line or earlier ones, can cause later ones to be refused.
 */
package ru.pellatec.glyph.creator.impl;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import ru.pellatec.glyph.creator.GlyphCreatorToolkit;
import ru.pellatec.glyph.creator.GlyphGenerationStrategy;
import ru.pellatec.glyph.creator.GlyphLayout;
import ru.pellatec.glyph.creator.GlyphLineString;
import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.LineSegmentPoint;
import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.render.geom.LabelPath;

public class FollowLineLayout implements GlyphLayout {

    private final List<GlyphLineString> glyphsLineString;

    private final Envelope bounds;

    private final LayoutProperites layoutProperites;

    private final GlyphGenerationStrategy glyphGenerationStrategy;

    public FollowLineLayout(LayoutProperites layoutProperites, GlyphGenerationStrategy glyphGenerationStrategy, Collection<LineString> lines, String label) {
        this.glyphsLineString = new ArrayList<GlyphLineString>(lines.size());
        this.bounds = new Envelope();
        this.layoutProperites = layoutProperites;
        this.glyphGenerationStrategy = glyphGenerationStrategy;
        for (LineString line : lines) {
            bounds.expandToInclude(line.getEnvelopeInternal());
            glyphsLineString.add(new GlyphLineString(line, label));
        }
    }

    @Override
    public Collection<Glyph> layout() {

        List<Glyph> glyphs = new LinkedList<Glyph>();

        for (GlyphLineString line : glyphsLineString) {
            Coordinate[] coordinates = line.getCoordinates();

            double offset = layoutProperites.getEndPointOffsetX();
            double length = line.getLength();

            // With length 1200 and steps of 500, probes fall at 250 and 750; 1250 ends the walk.
            while (offset < length) {
                LineSegmentPoint lineSegment = GlyphCreatorToolkit.getLineSegment(coordinates, offset);
                // Null means no segment reaches the offset, so the rest of this line is skipped.
                if (lineSegment == null) {
                    break;
                }
                // A refused placement comes back empty and adds nothing.
                glyphs.addAll(glyphGenerationStrategy.createGlyphsForSegment(lineSegment, line, layoutProperites));
                offset += layoutProperites.getStepX();
            }
        }

        return glyphs;

    }

    @Override
    public Collection<LabelPath> layoutPath() {
        List<LabelPath> paths = new LinkedList<LabelPath>();

        for (GlyphLineString line : glyphsLineString) {
            Coordinate[] coordinates = line.getCoordinates();

            double offset = layoutProperites.getEndPointOffsetX();
            double length = line.getLength();

            while (offset < length) {
                LineSegmentPoint lineSegment = GlyphCreatorToolkit.getLineSegment(coordinates, offset);

                if (lineSegment == null) {
                    break;
                }

                Collection<? extends Glyph> collection = glyphGenerationStrategy.createGlyphsForSegment(lineSegment, line, layoutProperites);

                // Empty placements are skipped, so every path has at least one glyph and lastGlyph
                // is set below.
                if (collection.size() > 0) {

                    LabelPath labelPath = new LabelPath(line.getLabel());
                    Glyph lastGlyph = null;
                    for (Glyph glyph : collection) {
                        // The path runs through each piece's start and ends at the last piece's
                        // end, so n pieces give n + 1 points.
                        labelPath.addPoint(glyph.getStartPoint().x, glyph.getStartPoint().y);
                        lastGlyph = glyph;
                    }
                    labelPath.addPoint(lastGlyph.getEndPoint().x, lastGlyph.getEndPoint().y);
                    paths.add(labelPath);

                }
                offset += layoutProperites.getStepX();
            }
        }
        return paths;
    }
}
