package ru.pellatec.glyph.creator;

import java.util.Collection;

import ru.cyneza.geo.render.geom.Glyph;

/**
 * Стратегия создания символов надписи вдоль линии {@link GlyphLineString lineString}
 * в сегменте {@link LineSegmentPoint}
 */
public interface GlyphGenerationStrategy {
    /**
     * Returns an empty collection when the label cannot be placed from segmentPoint.
     */
    Collection<? extends Glyph> createGlyphsForSegment(LineSegmentPoint segmentPoint, GlyphLineString line, LayoutProperites layoutProperites);
}
