/*
 * Presents one map layer's geometries from a shared GeometryStorage as a queryable container. The
 * layer's list is pulled from the storage lazily, only once the storage reports its geometry
 * loaded, then indexed in a JTS STRtree and measured for its full extent; a null list marks the
 * layer as not yet loaded. Queries made before the storage is loaded return nothing, start a load
 * and announce the envelope through fireEnvelopeLoaded once loading succeeds. Edits change the
 * in-memory list, and commitChanges hands that list back to the storage for saving.
 */
package ru.cyneza.geo.container.geometry;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.container.AbstractGeomtryContainer;
import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.container.TransactionalGeometryContainer;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.container.LinksManager;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.utils.GisUtils;

public class GeometryStorageContainer extends AbstractGeomtryContainer implements ReadOnlyContainer,
            TransactionalGeometryContainer {

    /**
     * findById and findByGeoObjectId read this storage's id maps directly, so their results are
     * not filtered to this layer.
     */
    protected GeometryStorage geometryStorage;

    protected SpatialIndex spatialIndex;

    protected final LayerDescriptor descriptor;

    /**
     * Cached envelope of the whole layer; null means getFullExtent recomputes it on the next call.
     */
    protected Envelope fullExtent;

    /**
     * Null until loaded, and null again after reset or after a query made before the storage was
     * loaded; addGeometry, commitChanges and getGeometries reload it on demand.
     */
    protected List<Geometry<?>> layerGeometries;

    /**
     * True by default; when false, commitChanges only queues the layer in the storage and leaves
     * writing to a later removeAndSaveGeometry call.
     */
    protected boolean saveStorageOnCommit;

    protected LayerLoadListener layerLoadListener;

    protected LinksManager linksManager;

    public GeometryStorageContainer(LayerDescriptor descriptor, GeometryStorage geometryStorage,
                                    LinksManager linksManager) {
        this.geometryStorage = geometryStorage;
        this.descriptor = descriptor;
        saveStorageOnCommit = true;
        this.linksManager = linksManager;
    }

    /**
     * Order matters: createIndex reads getGeometries, so the list must be fetched first.
     */
    private void loadGeometryFromStorage() {
        getLayerGeometries(descriptor, geometryStorage);
        createIndex();
    }

    private void updateFullExtent() {
        fullExtent = calculateFullExtent(getGeometries());
    }

    /**
     * The links manager may map the layer name to another storage layer id, which then wins over
     * the descriptor's own id; a descriptor with id 5 linked to id 9 loads layer 9. With a null
     * descriptor id nothing is fetched and the listener is not told; either way the list ends
     * non-null, empty if the storage returned nothing.
     */
    private void getLayerGeometries(LayerDescriptor descriptor, GeometryStorage geometryStorage) {
        if (descriptor.getId() != null) {
            Long realId = linksManager.getGeometryLayerId(descriptor.getName());
            if (realId == null) {
                layerGeometries = geometryStorage.getLayerGeometries(descriptor.getId());
            } else {
                layerGeometries = geometryStorage.getLayerGeometries(realId);
            }
            if (layerLoadListener != null) {
                layerLoadListener.layerGeometriesLoaded(descriptor, layerGeometries);
            }
        }

        if (layerGeometries == null) {
            layerGeometries = new ArrayList<Geometry<?>>();
        }
    }

    @Override
    public List<Geometry<?>> query(final Envelope envelope) {
        if (geometryStorage.isGeometryLoaded()) {
            // An envelope that isEnvelopeValid rejects yields an empty list without building or
            // touching the index.
            if (isEnvelopeValid(envelope)) {
                if (spatialIndex == null) {
                    createIndex();
                }

                return spatialIndex.query(envelope);
            } else {
                return new ArrayList<Geometry<?>>();
            }
        } else {
            // The cached list, index and extent are dropped so they are rebuilt from fresh data;
            // the caller gets an empty list now, and the callback announces the envelope only if
            // loading actually succeeded.
            layerGeometries = null;
            spatialIndex = null;
            fullExtent = null;
            geometryStorage.invokeLoadGeometry(new Runnable() {

                @Override
                public void run() {
                    if (geometryStorage.isGeometryLoaded()) {
                        fireEnvelopeLoaded(geometryStorage, envelope);
                    }
                }
            });
        }

        return new ArrayList<Geometry<?>>();
    }

    protected void insertGeometry(Geometry<?> geometry) {
        // Every indexed geometry is stamped with this layer's descriptor, so query results carry
        // their layer.
        geometry.setLayerDescriptor(descriptor);
        spatialIndex.insert(geometry.getEnvelope(), geometry);
    }

    protected void createIndex() {
        if (getGeometries() == null) {
            return;
        }
        // The whole tree is rebuilt rather than inserted into, because a JTS STRtree accepts no
        // inserts once a query has built it; when no list is available the previous index is kept.
        spatialIndex = new STRtree();

        for (Geometry<?> geometry: getGeometries()) {
            insertGeometry(geometry);
        }
    }

    @Override
    public void addGeometry(Geometry<?> geometry, long id) {
        if (layerGeometries == null) {
            loadGeometryFromStorage();
        }
        // The given id overwrites the geometry's own; each add rebuilds the entire index and
        // extent, so a bulk load through this method pays a full rebuild per geometry.
        geometry.setId(id);
        layerGeometries.add(geometry);
        createIndex();
        updateFullExtent();

    }

    @Override
    public void addGeometry(Geometry<?> geometry) {
        addGeometry(geometry, geometry.getId());
    }

    @Override
    public void updateGeometry(Geometry<?> geometry) {

    }

    @Override
    public void rebuildIndex() {
        createIndex();
    }

    @Override
    public Geometry<?> findByGeoObjectId(Long geoObjectId) {
        // Null when the storage keeps no such map or has no entry for the id.
        if (geometryStorage.getIndexByGeoObjectId() != null) {
            return geometryStorage.getIndexByGeoObjectId().get(geoObjectId);
        }
        return null;
    }

    @Override
    public Geometry<?> findById(Long geometryId) {
        if (geometryStorage.getIndexById() != null) {
            return geometryStorage.getIndexById().get(geometryId);
        }
        return null;
    }

    @Override
    public List<Geometry<?>> getGeometries() {
        // Loads lazily only once the storage is loaded; before that the result stays null.
        if (layerGeometries == null && geometryStorage.isGeometryLoaded() && layerGeometries == null) {
            loadGeometryFromStorage();
        }
        return layerGeometries;
    }

    @Override
    public List<Geometry<?>> getRenderableGeometries() {
        return getGeometries();
    }

    @Override
    public void setGeometries(List<Geometry<?>> geometries) {
        layerGeometries = geometries;
        createIndex();
    }

    @Override
    public void removeGeometry(Geometry<?> geometry) {
        // Expects the list to be loaded already; the tree removal finds the entry only under the
        // envelope the geometry had when it was indexed.
        layerGeometries.remove(geometry);
        if (spatialIndex != null) {
            spatialIndex.remove(geometry.getEnvelope(), geometry);
        }

        updateFullExtent();
    }

    @Override
    public Envelope getFullExtent() {
        if (fullExtent == null) {
            updateFullExtent();
        }

        return fullExtent;
    }

    @Override
    public int getSRID() {
        throw new UnsupportedOperationException();
    }

    private Envelope calculateFullExtent(List<Geometry<?>> geometries) {
        return GisUtils.calculateFullEnvelope(geometries);
    }

    @Override
    public Object getAttributeValue(long shapeId, String attrName) {
        return null;
    }

    @Override
    public void setAttributeValue(long shapeId, String attrName, Object value) throws Exception {

    }

    @Override
    public void commitChanges() {
        if (layerGeometries == null) {
            loadGeometryFromStorage();
        }
        // A layer without an id is not queued, yet the storage can still be written below.
        if (descriptor.getId() != null) {
            this.geometryStorage.addToSaveLayerGeometries(descriptor.getId(), layerGeometries);
        }
        if (isSaveStorageOnCommit()) {
            this.geometryStorage.removeAndSaveGeometry();
        }
    }

    @Override
    public void updateGeometryMetadata(Geometry<?> geometry) {

    }

    public void setSaveStorageOnCommit(boolean saveStorageOnCommit) {
        this.saveStorageOnCommit = saveStorageOnCommit;
    }

    public boolean isSaveStorageOnCommit() {
        return saveStorageOnCommit;
    }

    public void reset() {
        // Clearing the list makes rebuildIndex reload it through getGeometries when the storage is
        // loaded; otherwise the previous index is kept.
        layerGeometries = null;
        rebuildIndex();
        updateFullExtent();
    }

    public void setLayerLoadListener(LayerLoadListener layerLoadListener) {
        this.layerLoadListener = layerLoadListener;
    }

}
