/*
 * Indexes the geometries from a map of per-key lists for lookup by geometry id and by geo-object
 * id, and also keeps them all in one flat list in the map's iteration order.
 */
package ru.cyneza.geo.assembler.linkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;

public class GeometryAccessor {
    private final HashMap<Long, Geometry<?>> geometriesById;
    private final HashMap<Long, Geometry<?>> geometriesByGeoobjectId;
    private final List<Geometry<?>> allGeometries = new ArrayList<>();

    public GeometryAccessor(Map<Long, List<Geometry<?>>> geometries) {
        geometriesById = new HashMap<>();
        geometriesByGeoobjectId = new HashMap<>();
        // When ids repeat, the later geometry in iteration order replaces the earlier one in the
        // index, while both stay in the list; geometries without a geo-object id go only into the
        // id index.
        for (List<Geometry<?>> layerGeometries : geometries.values()) {
            allGeometries.addAll(layerGeometries);
            for (Geometry<?> geometry : layerGeometries) {
                geometriesById.put(geometry.getId(), geometry);
                if (geometry.getGeoObjectId() != null) {
                    geometriesByGeoobjectId.put(geometry.getGeoObjectId(), geometry);
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect this accessor.
     */
    public List<Geometry<?>> getAllGeometries() {
        return allGeometries;
    }

    public Geometry<?> getGeometryById(Long id) {
        if (id == null) {
            return null;
        }
        return geometriesById.get(id);
    }

    public Geometry<?> getGeometryByGeoobjectId(Long id) {
        if (id == null) {
            return null;
        }
        return geometriesByGeoobjectId.get(id);
    }
}
