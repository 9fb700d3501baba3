/*
 * Fills the id and geo-object-id lookup maps from every geometry in the grouped lists, skipping
 * glyphs. The maps are not cleared first, and a later geometry with the same key replaces an
 * earlier one.
 */
package ru.cyneza.container;

import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Glyph;

public class GeometryContainerUtils {

    public static void rebuildIndex(Map<Long,Geometry<?>> indexById, Map<Long,Geometry<?>> indexByGeoObjectId, Map<Long,List<Geometry<?>>> allGeometry) {
        for (List<Geometry<?>> gg: allGeometry.values()) {
            for (Geometry<?> g : gg) {
                if (g instanceof Glyph) continue;
                indexById.put(g.getId(), g);
                indexByGeoObjectId.put(g.getGeoObjectId(), g);
            }
        }
    }
}
