package ru.cyneza.geo.spatial;

import java.util.List;

import ru.cyneza.geo.geom.services.GeometryResolverById;

/**
 * Класс для работы с геометрическими объектами
 * Container of spatial data
 *
 */
public interface SpatialContainer  extends GeometryResolverById {
	/*
	 * @return id of geoobjet by geometry id or null if geoobject not exists
	 */
	@Deprecated
	public Long geoobjectByGeometryId(long geometryId);
	/**
	 * Implementations return null when the object or its geometry row is missing.
	 */
	public GeoObjectIndexElement geoobjectById(long geoObjectId);
	public GeoObjectIndexElement geometryById(long geometryId);
	int getSRID();
    public List<String> getSpatialTables();
    List<String> getClickSearchTables();
    List<String> getPseudo3DLayers();
    public void rebuildIndexes();
    /**
     * The last argument is passed on as the layer name in the implementation.
     */
    public GeoObjectIndexElement queryForTop(final double x, final double y, int zoom, String searchAlgorithm);
}
