/*
 * Cuts a label into pieces that each fit the straight segment they start on, and walks them along
 * the line from a given point, giving each piece a position, angle and end points. A placement is
 * kept only whole. If the line runs out, neighbouring pieces turn too sharply, or the overlap
 * controller refuses any piece, the result is empty.
 */
package ru.pellatec.glyph.creator.impl;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pellatec.glyph.creator.GlyphCreatorToolkit;
import ru.pellatec.glyph.creator.GlyphGenerationStrategy;
import ru.pellatec.glyph.creator.GlyphLineString;
import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.LineSegmentPoint;
import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Стратегия, отрисовывающая длины строк в пределах длины сегмента,
 * иначе не отрисовывая ничего совсем
 */
public class FineGlyphGenerationStrategy implements GlyphGenerationStrategy {

    private final List<Glyph> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<Glyph>(0));

    @Override
    public Collection<? extends Glyph> createGlyphsForSegment(LineSegmentPoint segmentPoint, GlyphLineString line, LayoutProperites layoutProperites) {

        List<Glyph> glyphes = new ArrayList<Glyph>();

        String label = new String(line.getLabel());

        double availableLength = line.getLength() - segmentPoint.getOffset();
        double labelWidth = layoutProperites.getStringWidth(label);

        // Rejects early when the label is wider than the line length remaining after the start
        // point.
        if (availableLength < labelWidth) {
            return EMPTY_LIST;
        }

        // The starting segment's direction decides whether pieces advance along the line or back
        // toward its start. For a backward walk, the room for a piece is the part of the segment
        // behind the point: segment length minus the space ahead.
        boolean leftToRight = isLeftToRight(line, segmentPoint);
        double offsetDirection = leftToRight ? 1 : -1;

        LineSegmentPoint oldPoint;

        // Each pass takes at least one character, so the loop ends once either the remaining width
        // or the remaining text runs out.
        while (labelWidth > 0 && label.length() > 0) {
            String segmentLabel = getSegmentLabel(layoutProperites, label, offsetDirection < 0 ? segmentLength(segmentPoint, line) - segmentPoint.getSpace() : segmentPoint.getSpace());
            Glyph glyph = new Glyph(segmentPoint.getPoint().x, segmentPoint.getPoint().y);
            glyph.setSize(layoutProperites.getFontHeight());
            glyph.setGlyphText(segmentLabel);
            glyphes.add(glyph);
            double segmentWidth = layoutProperites.getStringWidth(segmentLabel);
            labelWidth -= segmentWidth;
            label = label.substring(segmentLabel.length());
            oldPoint = segmentPoint;
            // The next piece starts one piece-width further along, or back along, the line. If
            // that leaves the line, the whole label is dropped.
            segmentPoint = GlyphCreatorToolkit.getLineSegment(line.getCoordinates(), oldPoint.getOffset() + (offsetDirection * segmentWidth));
            if (segmentPoint == null) {
                return EMPTY_LIST;
            }
            // The angle and end points come from the step just taken, from this piece's start to
            // the next piece's start.
            glyph.setAngle(getAngle(segmentPoint.getPoint(), oldPoint.getPoint()));
            glyph.setStartAndEndPoint(oldPoint.getPoint(), segmentPoint.getPoint());
        }
        if (glyphes.size() == 0) {
            return EMPTY_LIST;
        }
        // The overlap check goes last and && short-circuits, so accepted pieces are committed to
        // the shared controller only after the angle and gap checks pass.
        boolean isNice = isNiceAngle(glyphes, layoutProperites) && isNiceGaps(glyphes, layoutProperites) && isNoOverlaps(glyphes, layoutProperites);
        if (!isNice) {
            return EMPTY_LIST;
        }
        return glyphes;
    }

    private boolean isNiceGaps(List<Glyph> glyphes, LayoutProperites layoutProperites) {
        return true;
    }

    /**
     * Offers each piece's geometry coordinate to the controller inside one begin/commit round; the
     * first refusal rolls back every piece of this label.
     */
    private boolean isNoOverlaps(List<Glyph> glyphes, LayoutProperites layoutProperites) {

        layoutProperites.getOverlapController().begin();

        for (Glyph glyph : glyphes) {
            if (!layoutProperites.getOverlapController().putGlyph(glyph.getJtsGeometry().getCoordinate(), glyph.getAngle(), glyph.getGlyphText(), layoutProperites)) {
                layoutProperites.getOverlapController().rollback();
                return false;
            }
        }

        layoutProperites.getOverlapController().commit();

        return true;
    }

    private boolean isNiceAngle(List<Glyph> glyphes, LayoutProperites layoutProperites) {

        for (int i = 1; i < glyphes.size(); i++) {

            Glyph first = glyphes.get(i - 1);
            Glyph second = glyphes.get(i);

            // Example: pieces angled 0 and 0.5 radians differ by more than π/9 ≈ 0.35, so the
            // label is rejected.
            if (layoutProperites.isPermittedRotation(first.getAngle(), second.getAngle())) {
                return false;
            }
        }

        return true;

    }

    /**
     * Возвращает длину сегмента <code>segmentPoint</code> по полигональной линии <code>line</code>
     *
     * @param segmentPoint сегмент
     * @param line         полигональная линия
     * @return длина сегмента по полигональной линии
     */
    private double segmentLength(final LineSegmentPoint segmentPoint, GlyphLineString line) {
        return GisUtils.getDistance(line.getCoordinates()[segmentPoint.getStartIndex()], line.getCoordinates()[segmentPoint.getEndIndex()]);
    }

    private boolean isLeftToRight(GlyphLineString line, final LineSegmentPoint segmentPoint) {
        return line.getCoordinates()[segmentPoint.getStartIndex()].x < line.getCoordinates()[segmentPoint.getEndIndex()].x;
    }

    private double getAngle(Coordinate first, Coordinate second) {
        // After the swap, x never decreases from first to second, so the result lies in [-π/2,
        // π/2] whichever way the text walks. The y difference is negated before atan2.
        if (first.x > second.x) {
            Coordinate swap = first;
            first = second;
            second = swap;
        }

        return Math.atan2(-(second.y - first.y), (second.x - first.x));
    }


    private String getSegmentLabel(LayoutProperites layoutProperites, String label, double length) {
        int labelForSegmentLength = label.length();
        // Shrinks the prefix one character at a time until it fits. With widths of 28 for "Mai"
        // and 40 for "Main" and a length of 30, it returns "Mai".
        while (labelForSegmentLength > 0 && layoutProperites.getStringWidth(label.substring(0, labelForSegmentLength)) > length) {
            labelForSegmentLength--;
        }
        if (labelForSegmentLength == 0) {
            labelForSegmentLength = 1; //если даже первая буква не помещается - таки рисуем
        }
        return label.substring(0, labelForSegmentLength);
    }

}
