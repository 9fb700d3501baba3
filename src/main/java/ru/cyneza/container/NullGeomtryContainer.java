/*
 * Stands in for a real container: it stores nothing, and every operation except setAttributeValue
 * logs an error. Lookups and getFullExtent return null, list methods return new empty lists,
 * getSRID returns 0, and writes are dropped. No method here throws, so callers get empty values
 * instead of exceptions.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.Geometry;

/**
 * Geometry container that holds nothing and logs calls
 */
public class NullGeomtryContainer extends AbstractGeomtryContainer {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public void addGeometry(Geometry<?> geometry) {
        logger.error("addGeometry to NullGeomtryContainer");
    }

    @Override
    public void addGeometry(Geometry<?> geometry, long id) {
        // Delegates so that both overloads log the same message; the id is ignored.
        addGeometry(geometry);
    }

    /**
     * Ignored without logging, unlike the other operations.
     */
    @Override
    public void setAttributeValue(long shapeId, String attrName, Object value) throws Exception {

    }

    @Override
    public Geometry<?> findByGeoObjectId(Long geoObjectId) {
        logger.error("findByGeoObjectId in NullGeomtryContainer");
        return null;
    }

    @Override
    public Geometry<?> findById(Long geometryId) {
        logger.error("findById in NullGeomtryContainer");
        return null;
    }

    @Override
    public Object getAttributeValue(long shapeId, String attrName) {
        logger.error("getAttributeValue in NullGeomtryContainer");
        return null;
    }

    @Override
    public Envelope getFullExtent() {
        logger.error("getFullExtent in NullGeomtryContainer");
        // Callers must handle a null extent.
        return null;
    }

    @Override
    public List<Geometry<?>> getGeometries() {
        logger.error("getGeometries in NullGeomtryContainer");
        return new ArrayList<Geometry<?>>();
    }

    @Override
    public List<Geometry<?>> getRenderableGeometries() {
        logger.error("getRenderableGeometries in NullGeomtryContainer");
        return new ArrayList<Geometry<?>>();
    }

    @Override
    public int getSRID() {
        logger.error("getSRID in NullGeomtryContainer");
        // 0 is returned as the SRID.
        return 0;
    }

    @Override
    public List<Geometry<?>> query(Envelope envelope) {
        logger.error("query in NullGeomtryContainer");
        return new ArrayList<Geometry<?>>();
    }

    @Override
    public void rebuildIndex() {
       logger.error("rebuildIndex in NullGeomtryContainer");
    }

    @Override
    public void removeGeometry(Geometry<?> geometry) {
      logger.error("removeGeometry in NullGeomtryContainer");
    }

    @Override
    public void setGeometries(List<Geometry<?>> geometries) {
       logger.error("setGeometries in NullGeomtryContainer");
    }

    @Override
    public void updateGeometry(Geometry<?> geometry) {
       logger.error("updateGeometry in NullGeomtryContainer");
    }

    @Override
    public void updateGeometryMetadata(Geometry<?> geometry) {
        logger.error("updateGeometryMetadata in NullGeomtryContainer");
    }
}
