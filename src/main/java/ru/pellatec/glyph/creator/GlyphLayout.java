package ru.pellatec.glyph.creator;

import java.util.Collection;

import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.render.geom.LabelPath;

/**
 * Разметчик координат надписей на полигоне
 */
public interface GlyphLayout {
    /**
     * @return символы надписей
     */
    public Collection<Glyph> layout();

    /**
     * @return {@link LabelPath} для вывода вдоль пути
     */
    public Collection<LabelPath> layoutPath();

}
