package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;

/**
 * Store of geometries for one layer, queried by envelope and looked up by id.
 */
public interface GeometryContainer {
    
    /**
     * Return SRID container
     * @return SRID container
     */
    public int getSRID();
    
    /**
     * return all geometries which intersact envelope
     * @param envelope - select query envelope
     * @return all geometries which intersact envelope
     */
    public List<Geometry<?>> query(Envelope envelope) throws  Exception;
    
    /**
     * rebuild search index
     */
    public void rebuildIndex();
    
    /**
     * return geometry by geometry id
     * @param geometryId - geometry id
     * @return geometry or null
     */
    public Geometry<?> findById(Long geometryId) throws Exception;

    /**
     * return geometry by geoObject id
     * @param geoObjectId - geoObject id
     * @return geoObject or null
     */
    public Geometry<?> findByGeoObjectId(Long geoObjectId) throws Exception;

    /**
     * set new layer geometries
     * @param geometries - new layer geometories
     */
    public void setGeometries(List<Geometry<?>> geometries) throws Exception;
    
    /**
     * Add new geometry to layer
     * @param geometry - new Geometry
     */
    public void addGeometry(Geometry<?> geometry) throws Exception;

    /**
     * Adds with an explicit id; the caching container rejects an id already cached.
     */
    public void addGeometry(Geometry<?> geometry, long id) throws Exception;

    
    /**
     * Update geometry
     * @param geometry - updated geometry
     */
    public void updateGeometry(Geometry<?> geometry) throws Exception;
    
    /**
     * Remove geometry from layer geometry container
     * @param geometry - geometry for remove
     */
    public void removeGeometry(Geometry<?> geometry) throws Exception;


    /**
     * Update geometry metadata to container
     * @param geometry - geometry with updated meta data
     */
    public void updateGeometryMetadata(Geometry<?> geometry) throws Exception;


    /**
     * return all renderable geometry
     * @return all renderable geometry
     */
    public List<Geometry<?>> getRenderableGeometries();
    
    /**
     * return all geometries in container
     * @return all geometries in container
     */
    public List<Geometry<?>> getGeometries() throws Exception;

    /**
     * Get full extent
     * @return full extent or null
     */
    public Envelope getFullExtent() throws Exception;

    /**
     * Set geometry attribute value
     * @param shapeId
     * @param attrName
     * @param value
     */
    public void setAttributeValue(long shapeId, String attrName, Object value) throws Exception;

    /**
     * Get geometry attribute value
     * @param shapeId
     * @param attrName
     * @return geometry attribute value
     * @throws Exception
     */
    public Object getAttributeValue(long shapeId, String attrName) throws Exception;

    /**
     * Add container listener
     */
    public void addListener(GeometryContainerListener listener);

    /**
     * Remove container listener
     */
    public void removeListener(GeometryContainerListener listener);
}
