/*
 * Places a street name along horizontal lines with a GlyphCreator backed by a
 * QuadTreeOverlapController. It checks the count, text, height and spacing of the labels. One
 * creator serves every call, so the places taken by earlier labels stay taken for later calls.
 */
package ru.pellatec.glyph.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import ru.cyneza.geo.render.geom.Glyph;
import ru.pellatec.glyph.creator.impl.QuadTreeOverlapController;

public class GlyphCreatorTest {

    private final GeometryFactory gf = new GeometryFactory();

    private List<LineString> street(double y) {
        return Collections.singletonList(gf.createLineString(new Coordinate[] { new Coordinate(0, y), new Coordinate(1000, y) }));
    }

    @Test
    public void labelsAlongALineDoNotOverlap() {
        // The overlap controller keeps every label placed through this creator, which the second
        // and third calls rely on.
        GlyphCreator creator = new GlyphCreator(new QuadTreeOverlapController());

        List<Glyph> glyphs = new ArrayList<Glyph>(creator.create(street(0), "Lenina"));
        // one label at 250 and one at 750 along the line, each far enough from the other
        assertEquals(2, glyphs.size());
        for (Glyph glyph : glyphs) {
            assertEquals("Lenina", glyph.getGlyphText());
            // Each start point must lie on the line, at y 0 within 1e-9.
            assertEquals(0, glyph.getStartPoint().y, 1e-9);
        }
        // The gap between the two start points must exceed the first label's width (end x minus
        // start x), so the labels don't overlap; this assumes the glyphs come in order of x.
        assertTrue(glyphs.get(1).getStartPoint().x - glyphs.get(0).getStartPoint().x > glyphs.get(0).getEndPoint().x
                - glyphs.get(0).getStartPoint().x);

        // the same places are taken now, a line 300 units away is free
        assertTrue(creator.create(street(0), "Lenina").isEmpty());
        Collection<Glyph> other = creator.create(street(300), "Lenina");
        assertEquals(2, other.size());
    }
}
