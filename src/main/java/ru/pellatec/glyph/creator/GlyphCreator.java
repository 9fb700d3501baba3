/*
 * Builds label glyphs, or label paths, that follow a set of lines. Each call rejects a null or
 * empty label and otherwise runs a new FollowLineLayout with a FineGlyphGenerationStrategy over
 * the lines. The LayoutProperites built in the constructor is reused by every call, so its overlap
 * controller keeps what each accepted placement commits, and labels placed by earlier calls can
 * block later ones.
 */
package ru.pellatec.glyph.creator;

import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ru.pellatec.glyph.creator.impl.FineGlyphGenerationStrategy;
import ru.pellatec.glyph.creator.impl.FollowLineLayout;
import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.render.geom.LabelPath;

/**
 * Фабрика текстов символов по графическим примитивам
 */
public class GlyphCreator {

    /**
     * Shared unmodifiable empty result for a missing label; callers cannot add to it.
     */
    private static final Collection<Glyph> EMPTY_COLLECTION = Collections.unmodifiableList(new ArrayList<Glyph>(0));

    private final LayoutProperites layoutProperites;

    /**
     * @param overlapController контроллер пересечений надписей
     */
    public GlyphCreator(OverlapController overlapController) {
        // Steps of 500 make the layout probe each line first at 250 and then every 500.
        layoutProperites = new LayoutProperites(500, 500, overlapController);
    }

    /**
     * Метод создает тексты подписи для коллекции {@link LineString}
     * <p/>
     * Для пустой подписи возвращает пустое множество
     */
    public Collection<Glyph> create(Collection<LineString> lineStringCollection, String label) {

        if (label == null || label.length() == 0) {
            return EMPTY_COLLECTION;
        }

        GlyphLayout layout = new FollowLineLayout(layoutProperites, new FineGlyphGenerationStrategy(), lineStringCollection, label);
        return layout.layout();
    }

    /**
     * Метод создает надписи для коллекции {@link LineString}
     */
    public Collection<LabelPath> createPaths(Collection<LineString> lineStringCollection, String label) {

        if (label == null || label.length() == 0) {
            return new ArrayList<LabelPath>(0);
        }

        GlyphLayout layout = new FollowLineLayout(layoutProperites, new FineGlyphGenerationStrategy(), lineStringCollection, label);
        return layout.layoutPath();
    }


}
