/*
 * Keeps an in-memory, spatially indexed cache of geometries from a wrapped native container, and
 * records local edits in save-point mementos until they are committed. Queries load the envelopes
 * chosen by the cache strategy from the native container into cacheMap. An STRtree rebuilt from
 * cacheMap after every change answers envelope lookups. Add, update and remove change only
 * cacheMap and the open memento; createSavePoint closes that memento, rollBack undoes it, and
 * commitChanges replays all mementos into the native container. Subclasses supply packGeometry and
 * extractGeometry to convert between cached and native forms, and mementos hold the packed forms.
 * Nested locks are always taken in the order cacheMap, mementos, currentMemento.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.cache.CachedGeometryContainer;
import ru.cyneza.container.cache.UpdateCache;
import ru.cyneza.container.chachestrategy.CacheEnvelopeStrategy;
import ru.cyneza.container.savepoint.SavePointMemento;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Geometry container caching geometries of a native container, with save points
 */
public abstract class DefaultGeometryContainer extends AbstractGeomtryContainer implements AutoIncrementContainer, GeometryContainer, Serializable,
        SavePointGeometryContainer {

    private static final Logger logger = LoggerFactory.getLogger(DefaultGeometryContainer.class);
    private static final long serialVersionUID = -1650735110885635345L;

    protected LayerDescriptor layerDescriptor;
    protected GeometryContainer geometryContainer;
    protected CacheEnvelopeStrategy cacheStrategy;
    /**
     * Rebuilt as a whole from cacheMap by rebuildSpatialIndexes; null until first built.
     */
    protected SpatialIndex spatialIndex;
    /**
     * Server timestamp from which synchronizeCache asks for changes; it stays 0 if the initial
     * fetch in the constructor fails.
     */
    protected long lastUpdateCacheTime;
    /**
     * Cached geometries by id, in unpacked form. The map is synchronized, but iteration and
     * check-then-act sequences still lock it explicitly.
     */
    protected final Map<Long, Geometry<?>> cacheMap;
    /**
     * Closed save points, oldest first; the open memento joins this list only when createSavePoint
     * moves it here.
     */
    protected final List<SavePointMemento> mementos;
    protected SavePointMemento currentMemento;
    /**
     * Last temporary id handed out. It starts at -1, so getNextId yields -2, then -3 and so on.
     * Negative ids mark geometries not yet stored natively, and commitChanges skips them when
     * removing or updating.
     */
    protected long generatedId;
    /**
     * Loaded lazily from the native container by getFullExtent; addGeometry widens it in place and
     * updateCache reloads it.
     */
    protected Envelope fullExtent;

    /**
     * Constructor
     *
     * @param layerDescriptor - layer descriptor
     * @param geometryContainer - native container
     * @param cacheStrategy - cache strategy
     */
    public DefaultGeometryContainer(LayerDescriptor layerDescriptor, GeometryContainer geometryContainer, CacheEnvelopeStrategy cacheStrategy) {
        this.layerDescriptor = layerDescriptor;
        this.geometryContainer = geometryContainer;
        this.cacheMap = Collections.synchronizedMap(new HashMap<Long, Geometry<?>>());
        this.cacheStrategy = cacheStrategy;
        this.currentMemento = new SavePointMemento();
        this.mementos = Collections.synchronizedList(new ArrayList<SavePointMemento>());
        this.generatedId = -1;
        synchronizeTimeWithServer();
    }

    /**
     * Only a CachedGeometryContainer provides server time; any failure is logged and
     * lastUpdateCacheTime keeps its previous value.
     */
    private void synchronizeTimeWithServer() {
        if (geometryContainer instanceof CachedGeometryContainer) {
            try {
                this.lastUpdateCacheTime = ((CachedGeometryContainer) geometryContainer).getServerTime();
            } catch (Throwable e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Unpack geometry from native geometry
     * @param geometry native geometry
     * @return geometry
     */
    protected abstract Geometry<?> extractGeometry(Geometry<?> geometry);

    /**
     * Pack geometry to native geometry
     * @param geometry geometry
     * @return native geometry
     */
    protected abstract Geometry<?> packGeometry(Geometry<?> geometry);

    /**
     * Next id for added geometry
     * @return next id
     */
    protected long getNextId() {
        // Decrements before returning, so the first call after construction returns -2.
        generatedId--;
        return generatedId;
    }

    /**
     * Add geometry
     * @param geometry - new Geometry
     */
    public void addGeometry(Geometry<?> geometry, long id) throws Exception {
        // The id and layer descriptor are set on the argument before the duplicate check, so they
        // stay set even when GeometryContainerException is thrown. The cache keeps the unpacked
        // instance and the open memento keeps a packed copy.
        synchronized (cacheMap) {
            synchronized (currentMemento) {
                geometry.setId(id);
                geometry.setLayerDescriptor(getLayerDescriptor());
                if (cacheMap.containsKey(new Long(id))) {
                    throw  new GeometryContainerException("Duplicate key value for " + id);
                }
                cacheMap.put(new Long(geometry.getId()), geometry);
                currentMemento.addGeometry(packGeometry(geometry));
            }
        }
        // getFullExtent may first load the extent from the native container; the new geometry's
        // envelope then widens it. This and the index rebuild run after the locks are released.
        getFullExtent().expandToInclude(geometry.getEnvelope());
        rebuildIndex();
    }

    @Override
    public void addGeometry(Geometry<?> geometry) throws Exception {
        // Each call uses a fresh negative temporary id.
        addGeometry(geometry, getNextId());
    }

    @Override
    public void updateGeometry(Geometry<?> geometry) throws GeometryContainerException {
        // Looks for a prior state to record as the basic version for rollback. It checks modified
        // entries in the open memento, then in closed mementos, then added entries in the same
        // order, and finally the native container. Native lookup errors are logged and treated as
        // not found, which ends in GeometryContainerException. cacheMap is not written here.
        synchronized (mementos) {
            synchronized (currentMemento) {
                Geometry<?> basic = null;
                //trying find initial geometry
                //find in current memento modifed
                basic = (Geometry<?>) currentMemento.getModifiedGeometry(new Long(geometry.getId()));
                //find in mementos modifed
                if (basic == null) {
                    // Closed mementos are searched newest first, so the most recent record wins.
                    for (int i = mementos.size() - 1; i > -1; i--) {
                        SavePointMemento memento = mementos.get(i);
                        basic = (Geometry<?>) memento.getModifiedGeometry(new Long(geometry.getId()));
                        if (basic != null) {
                            break;
                        }
                    }
                }
                //find in added current memento
                if (basic == null) {
                    basic = (Geometry<?>) currentMemento.getAddedMap().get(new Long(geometry.getId()));
                }
                //find in added mementos
                if (basic == null) {
                    for (int i = mementos.size() - 1; i > -1; i--) {
                        SavePointMemento memento = mementos.get(i);
                        basic = (Geometry<?>) memento.getAddedMap().get(new Long(geometry.getId()));
                        if (basic != null) {
                            break;
                        }
                    }
                }
                //find in native
                if (basic == null) {
                    try {
                        basic = geometryContainer.findById(geometry.getId());
                    } catch (Throwable e) {
                        logger.error(e.getMessage(), e);
                    }
                }
                if (basic == null) {
                    throw new GeometryContainerException("Could not find geometry with id#" + geometry.getId());
                }
                // Both states are stored packed; rollBackMemento later copies the basic state back
                // onto the cached instance.
                currentMemento.updateGeometry(packGeometry(basic), packGeometry(geometry));
            }
        }
        rebuildIndex();
    }

    @Override
    public void updateGeometryMetadata(Geometry<?> geometry) throws GeometryContainerException {
        // Metadata changes are recorded like geometry updates; commitChanges sends both native
        // update calls for every recorded update.
        updateGeometry(geometry);
    }

    @Override
    public void removeGeometry(Geometry<?> geometry) {
        // Only geometries present in cacheMap are removed and recorded as deleted; an unknown id
        // is ignored without error. The memento keeps the packed cached instance, which
        // rollBackMemento unpacks to restore it.
        synchronized (cacheMap) {
            synchronized (currentMemento) {
                Geometry<?> found = cacheMap.get(new Long((geometry.getId())));
                if (found != null) {
                    cacheMap.remove(geometry.getId());
                    currentMemento.deleteGeometry(packGeometry(found));
                }
            }
        }
        rebuildIndex();
    }

    /**
     * Add geometry to native container
     * @param geometry
     */
    protected void nativeAddGeometry(Geometry<?> geometry) throws Exception {
        // Writes through to the native container immediately, packing first; the native methods
        // are called from commitChanges.
        geometryContainer.addGeometry(packGeometry(geometry));
    }

    /**
     * Remove geometry from native container
     * @param geometry
     */
    protected void nativeRemoveGeometry(Geometry<?> geometry) throws Exception {
        geometryContainer.removeGeometry(packGeometry(geometry));
    }

    /**
     * Update geometry to native container
     * @param geometry
     */
    protected void nativeUpdateGeometry(Geometry<?> geometry) throws Exception {
        geometryContainer.updateGeometry(packGeometry(geometry));
    }

    /**
     * Update geometry metadata to native container
     * @param geometry
     */
    protected void nativeUpdateGeometryMetadata(Geometry<?> geometry) throws Exception {
        geometryContainer.updateGeometryMetadata(packGeometry(geometry));
    }

    @Override
    public Geometry<?> findByGeoObjectId(Long geoObjectId) {
        // Linear scan over cached values only, returning the first match or null. geoObjectId must
        // be non-null whenever any cached geometry has a geo-object id.
        synchronized (cacheMap) {
            for (Iterator iterator = cacheMap.values().iterator(); iterator.hasNext();) {
                Geometry<?> g = (Geometry<?>) iterator.next();
                if (g.getGeoObjectId() != null && g.getGeoObjectId().longValue() == geoObjectId.longValue()) {
                    return g;
                }
            }
        }
        return null;
    }

    @Override
    public Geometry<?> findById(Long id) {
        synchronized (cacheMap) {
            // Only the cache is consulted, so a geometry not yet loaded by a query returns null.
            return cacheMap.get(id);
        }
    }

    @Override
    public Object getAttributeValue(long shapeId, String attrName) throws Exception {
        // Attribute reads and writes go straight to the native container and are not recorded in
        // save points.
        return geometryContainer.getAttributeValue(shapeId, attrName);
    }

    @Override
    public void setAttributeValue(long shapeId, String attrName, Object value) throws Exception {
        geometryContainer.setAttributeValue(shapeId, attrName, value);
    }

    @Override
    public Envelope getFullExtent() throws Exception {
        if (fullExtent == null) updateFullExtent();
        return fullExtent;
    }

    /**
     * Updating full extent
     * @throws Exception initialize exceptions
     */
    protected void updateFullExtent() throws Exception {
        fullExtent = geometryContainer.getFullExtent();
    }

    @Override
    public List<Geometry<?>> getGeometries() throws Exception {
        // Reads from the native container rather than the cache, so uncommitted edits are absent.
        // Each element is unpacked in place in the list the native container returned.
        List<Geometry<?>> geometries = geometryContainer.getGeometries();
        for (int i = 0; i < geometries.size(); i++) {
            geometries.set(i, extractGeometry(geometries.get(i)));
        }
        return geometries;
    }

    @Override
    public List<Geometry<?>> getRenderableGeometries() {
        synchronized (cacheMap) {
            // A snapshot copy taken under the lock, so callers can iterate while the cache
            // changes.
            return new ArrayList<Geometry<?>>(cacheMap.values());
        }
    }

    @Override
    public int getSRID() {
        return geometryContainer.getSRID();
    }

    @Override
    public List<Geometry<?>> query(Envelope envelope) throws Exception {
        // An invalid envelope yields an empty list without touching the native container.
        // Otherwise each envelope from the cache strategy is queried natively and its results are
        // merged into the cache, with one index rebuild per non-empty batch.
        if (isEnvelopeValid(envelope)) {
            List<Envelope> queryEnvelops = getCahaceStrategy().queryEnvelope(envelope);
            for (Envelope env : queryEnvelops) {
                List<Geometry<?>> quered = geometryContainer.query(env);
                if (quered != null && quered.size() > 0) {
                    boolean rebuildIndex = false;
                    for (Geometry<?> g : quered) {
                        addGeometryToChache(g);
                        if (!rebuildIndex) {
                            rebuildIndex = true;
                        }
                    }
                    if (rebuildIndex) rebuildSpatialIndexes();
                }
            }
            // The answer comes from the index over cacheMap, not from the native results, so
            // locally added geometries are included and deleted ones are not.
            return new ArrayList<Geometry<?>>(getChachedGeometry(envelope));
        } else {
            return new ArrayList<Geometry<?>>();
        }
    }

    @Override
    public void rebuildIndex() {
        rebuildSpatialIndexes();
    }

    @Override
    public void setGeometries(List<Geometry<?>> geometries) throws Exception {
        // Packs the list and hands it straight to the native container, bypassing cacheMap and the
        // save points.
        List<Geometry<?>> packed = new ArrayList<Geometry<?>>();
        for (Geometry<?> g : geometries) {
            packed.add(packGeometry(g));
        }
        geometryContainer.setGeometries(packed);
    }

    //--------------------------Implementation SavePointContainer----------------------------------
    public LayerDescriptor getLayerDescriptor() {
        return layerDescriptor;
    }

    /**
     * Do nothing
     */
    public void initialize() {
    }

    /**
     * return always true
     */
    public boolean isInitialized() {
        return true;
    }

    /**
     * Closes the open memento by appending it, and later edits go into a fresh one, so rollBack
     * can return to this point.
     */
    public void createSavePoint() {
        synchronized (mementos) {
            synchronized (currentMemento) {
                mementos.add(currentMemento);
                currentMemento = new SavePointMemento();
            }
        }
    }

    public void commitChanges() throws Exception {
        synchronized (cacheMap) {
        synchronized (mementos) {
            synchronized (currentMemento) {
                // Walks the closed mementos oldest first, then the open one. alredyCommited makes
                // each id reach the native container at most once. Added geometries are written
                // from their current cached state; deletions of negative ids, which never reached
                // native storage, are skipped.
                List<SavePointMemento> points = new ArrayList<SavePointMemento>(mementos);
                points.add(currentMemento);
                Set<Long> alredyCommited = new HashSet<Long>();
                for (SavePointMemento point : points) {
                    for (Geometry<?> g : point.getAdded()) {
                        if (!alredyCommited.contains(new Long(g.getId()))) {
                            Geometry<?> geometry = cacheMap.get(new Long(g.getId()));
                            if (geometry != null) {
                                alredyCommited.add(new Long(g.getId()));
                                // The cached instance is sent instead of the memento copy, so
                                // later updates to an added geometry travel with the add.
                                nativeAddGeometry(geometry);
                                // Removed from cacheMap after writing. synchronizeCache reloads it
                                // from the server's change list when the native container is a
                                // CachedGeometryContainer; otherwise it returns only when a later
                                // query loads it.
                                cacheMap.remove(new Long(g.getId()));
                            }
                        }
                    }
                    for (Geometry<?> g : point.getDeleted()) {
                        if (g.getId() >= 0 && !alredyCommited.contains(new Long(g.getId()))) {
                            alredyCommited.add(new Long(g.getId()));
                            nativeRemoveGeometry(g);
                        }
                    }
                }

                // Updates are walked newest point first, so the latest state of an id wins.
                // Example: id 5 updated in points 0 and 1 sends only the point 1 copy; id -2 added
                // in point 0 and updated later is already in the set and is skipped.
                for (int i = points.size() - 1; i > -1; i--) {
                    SavePointMemento point = points.get(i);
                    for (Geometry<?> g : point.getUpdatedModified()) {
                        if (g.getId() >= 0 && !alredyCommited.contains(new Long(g.getId()))) {
                            alredyCommited.add(new Long(g.getId()));
                            nativeUpdateGeometry(g);
                            nativeUpdateGeometryMetadata(g);
                        }
                    }
                }
                // Reached only if every native call succeeded; an exception leaves all mementos in
                // place.
                mementos.clear();
                currentMemento = new SavePointMemento();
            }
        }
        }
        synchronizeCache();
    }

    public int savePointsCount() {
        synchronized (mementos) {
            synchronized (currentMemento) {
                // Counts closed save points only; the open memento is not included.
                return mementos.size();
            }
        }
    }

    /**
     * Discards the current save point and makes the last closed one current. With no closed save
     * points, get(-1) throws IndexOutOfBoundsException before the current changes are undone.
     */
    public void rollBack() {
        synchronized (cacheMap) {
            synchronized (mementos) {
                synchronized (currentMemento) {
                    SavePointMemento previous = mementos.get(mementos.size() - 1);
                    // Undoes the open memento against cacheMap, then reopens the last closed one,
                    // so later edits and rollbacks continue from it.
                    rollBackMemento(currentMemento);
                    currentMemento = previous;
                    mementos.remove(mementos.size() - 1);
                    rebuildIndex();
                }
            }
        }
        // Re-reads server changes after the local undo.
        synchronizeCache();
    }

    /**
     * Rollback one memento
     * @param memento
     */
    protected void rollBackMemento(SavePointMemento memento) {
        synchronized (cacheMap) {
            // Updated geometries are restored in place on the cached instance from their basic
            // state; those no longer in cacheMap are skipped.
            for (Geometry<?> g : memento.getUpdatedBasic()) {
                Geometry<?> found = cacheMap.get(new Long(g.getId()));
                if (found != null) {
                    ((Geometry) found).setJtsGeometry(g.getJtsGeometry());
                    g.copyGeoFields(found);
                    found.rescale(0,0,0);
                }
            }
            // Added geometries are dropped from the cache and deleted ones are put back, unpacked
            // because mementos hold packed copies.
            for (Geometry<?> g : memento.getAdded()) {
                cacheMap.remove(new Long(g.getId()));
            }
            for (Geometry<?> g : memento.getDeleted()) {
                cacheMap.put(new Long(g.getId()), extractGeometry(g));
            }
        }
    }



    /**
     * Synchronize cache with layer
     */
    public void synchronizeCache() {
        if (geometryContainer instanceof CachedGeometryContainer) {
            try {
                // The timestamp advances only after updateCache succeeds, so a failure leaves the
                // same window to be fetched on the next call.
                UpdateCache cacheUpdate = ((CachedGeometryContainer) geometryContainer).getCacheChangesFrom(lastUpdateCacheTime);
                updateCache(cacheUpdate);
                lastUpdateCacheTime = cacheUpdate.getSychronizationTime();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void updateCache(UpdateCache cache) throws Exception {
        synchronized (cacheMap) {
            // Removals are applied first. Updated and added ids are then fetched again from the
            // native container and cached unpacked; ids it no longer finds are skipped.
            for (long id : cache.getRemovedIds()) {
                cacheMap.remove(new Long(id));
            }
            for (long id : cache.getUpdatedIds()) {
                Geometry<?> found = geometryContainer.findById(id);
                if (found != null) {
                    cacheMap.put(new Long(id), extractGeometry(found));
                }
            }
            for (long id : cache.getAddedIds()) {
                Geometry<?> found = geometryContainer.findById(id);
                if (found != null) {
                    cacheMap.put(new Long(id), extractGeometry(found));
                }
            }
        }
        // The index and the extent are refreshed only when the update carried at least one change.
        if (cache.getAddedIds().length > 0 || cache.getRemovedIds().length > 0 || cache.getUpdatedIds().length > 0) {
            rebuildIndex();
            updateFullExtent();
        }
    }

    /**
     * return envelope cache strategy
     * @return return envelope cache strategy
     */
    public CacheEnvelopeStrategy getCahaceStrategy() {
        return cacheStrategy;
    }

    /**
     * return curent chached geometry
     * @return return curent chached geometry
     */
    public List<Geometry<?>> getChachedGeometry() {
        synchronized (cacheMap) {
            return new ArrayList<Geometry<?>>(cacheMap.values());
        }
    }

    /**
     * return curent chached geometry
     * @return return curent chached geometry
     */
    protected List<Geometry<?>> getChachedGeometry(Envelope envelope) {
        // A null envelope gives an empty list. Otherwise results come from the STRtree, which
        // matches by envelope intersection, not exact geometry.
        if (envelope == null) {
            return new ArrayList<Geometry<?>>();
        }
        if (spatialIndex == null) {
            rebuildIndex();
        }
        return spatialIndex.query(envelope);
    }

    /**
     * Add geometry to cache unless it is already cached or deleted
     * @param geometry geometry to cache
     */
    protected void addGeometryToChache(Geometry<?> geometry) {
        synchronized (cacheMap) {
            // Cached entries win over freshly queried native ones, so uncommitted local changes
            // are not overwritten. Geometries deleted in any uncommitted save point are kept out.
            if (!cacheMap.containsKey(geometry.getId())) {
                if (!isDeleted(geometry)) {
                    cacheMap.put(geometry.getId(), extractGeometry(geometry));
                }
            }
        }
    }

    protected boolean isDeleted(Geometry<?> geometry) {
        synchronized (mementos) {
            synchronized (currentMemento) {
                // Checks the open memento and every closed one, since a deletion stays pending
                // until commit.
                if (currentMemento.getDeletedMap().containsKey(new Long(geometry.getId()))) {
                    return true;
                }
                for (SavePointMemento m : mementos) {
                    if (m.getDeletedMap().containsKey(new Long(geometry.getId()))) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Build all indexes
     */
    protected void rebuildSpatialIndexes() {
        // A new STRtree is filled and then swapped in, because an STRtree cannot accept inserts
        // once it is built. Readers keep the old index until the assignment.
        SpatialIndex index = new STRtree();
        synchronized (cacheMap) {
            for (Geometry<?> g : cacheMap.values()) {
                index.insert(g.getEnvelope(), g);
            }
        }
        spatialIndex = index;
    }
}
