/*
 * Contract for per-layer geometry storage with lookups by id and by geo-object id, lazy loading
 * with optional callbacks, and a file-level transaction around saving.
 */
package ru.cyneza.geo.container.geometry;

import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;

public interface GeometryStorage {

    List<Geometry<?>> getLayerGeometries(long layerId);

    void saveLayerGeometries(long layerId, List<? extends Geometry<?>> geometries);

    void addToSaveLayerGeometries(long layerId, List<? extends Geometry<?>> geometries);

    void clear();

    /**
     * Call begin, then either commit or rollback; the abstract implementation throws if begin is
     * repeated or commit or rollback come without begin.
     */
    void begin();

    void commit();

    void rollback();

    void save(Geometry<?> shape);

    Geometry<?> findById(long id);

    Geometry<?> findByGeoObjectId(long id);

    void removeAndSaveGeometry();

    Map<Long, List<Geometry<?>>> getAllGeometry();

    Map<Long, Geometry<?>> getIndexById();

    void setAllGeometry(Map<Long, List<Geometry<?>>> allGeometry);

    Map<Long, Geometry<?>> getIndexByGeoObjectId();

    boolean isGeometryLoaded();

    void invokeLoadGeometry(final Runnable loaderCall);

    void invokeLoadGeometryAndWait();

    void backUp();

    void saveGlyphs();

    void saveShapeSemantik(Geometry<?> shape);

}
