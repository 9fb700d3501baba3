/*
 * Holds all geometry of a storage file in memory, grouped by layer id, with two lookup maps built
 * from it. Reading and writing are left to subclasses through doRealLoadGeometry and
 * removeAndSaveGeometry. Geometry loads lazily on first access to getAllGeometry, either blocking
 * or on a background thread with queued callbacks, coordinated by the geometryLoaded and
 * loadingGeometry flags. A simple transaction copies the file to a temporary backup in begin,
 * saves in commit, and restores the copy and reloads in rollback.
 */
package ru.cyneza.geo.container.geometry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.GeometryContainerUtils;
import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.BoyncyCastleObjectContainer;
import ru.cyneza.container.serial.objectcontainer.DesktopObjectContainer;
import ru.cyneza.container.serial.objectcontainer.HessianSerializeObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JBossSerializeObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JBossSharedTreeSerializeObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JavaSerializeObjectContainer;
import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.utils.IO;

public abstract class AbstractGeometryStorage implements GeometryStorage {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Layer id to that layer's geometry; null means not loaded yet or cleared, and getAllGeometry
     * fills it on demand.
     */
    private Map<Long, List<Geometry<?>>> allGeometry;
    /**
     * Both indexes are replaced wholesale by rebuildIndex, so edits made directly to allGeometry
     * are not visible in lookups until the next rebuild.
     */
    private Map<Long, Geometry<?>> indexById;
    private Map<Long, Geometry<?>> indexByGeoObjectId;

    protected String password;
    private String fileName;

    /**
     * Temporary copy of the storage file made by begin; rollback restores from it.
     */
    private File backupFile;

    private boolean inTransaction;
    private boolean autoLoadGeometry;
    /**
     * Both flags are volatile because invokeLoadGeometry changes them on a background thread while
     * other threads poll them.
     */
    private volatile boolean geometryLoaded;
    private volatile boolean loadingGeometry;
    /**
     * Callbacks queued by invokeLoadGeometry while a background load runs; the loading thread runs
     * them once the load ends.
     */
    private List<Runnable> loadCall = Collections.synchronizedList(new ArrayList<Runnable>());
    private ObjectContainerType objectContainerType;

    public AbstractGeometryStorage() {
        autoLoadGeometry = true;
        geometryLoaded = false;
        objectContainerType = ObjectContainerType.JAVA;

    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public List<Geometry<?>> getLayerGeometries(long layerId) {
        // Calling getAllGeometry here can trigger a blocking load. A missing layer yields a new
        // empty list that is not stored, so adding to it does not change the storage.
        if (getAllGeometry() == null) {
            return new ArrayList<Geometry<?>>();
        }
        List<Geometry<?>> result = getAllGeometry().get(layerId);
        return result != null ? result : new ArrayList<Geometry<?>>();
    }

    @Override
    public void saveLayerGeometries(long layerId, List<? extends Geometry<?>> geometries) {
        // Order matters: the map is updated first, the indexes are rebuilt from it, and only then
        // does the subclass write everything out.
        addToSaveLayerGeometries(layerId, geometries);
        rebuildIndex();
        removeAndSaveGeometry();
    }

    @Override
    public void addToSaveLayerGeometries(long layerId, List<? extends Geometry<?>> geometries) {
        if (getAllGeometry() == null) {
            setAllGeometry(new HashMap<Long, List<Geometry<?>>>());
        }
        // Replaces any earlier list for the layer with a copy, so later changes to the caller's
        // list are not seen; nothing is written to disk here.
        getAllGeometry().put(layerId, new ArrayList<Geometry<?>>(geometries));
    }

    protected AbstractObjectContainer createObjectContainer(AbstractObjectContainer.State state) {
        String fileName = getFileName();
        // Reading a file that does not exist gives null instead of a container, so callers in READ
        // state must handle null.
        if (state == AbstractObjectContainer.State.READ && !new File(fileName).exists())
            return null;

        AbstractObjectContainer objectContainer;
        switch (getObjectContainerType()) {
            case BOUNCY:
                objectContainer = new BoyncyCastleObjectContainer();
                break;
            case JBOSS:
                objectContainer = new JBossSerializeObjectContainer();
                break;
            case JBOSS_TREE:
                objectContainer = new JBossSharedTreeSerializeObjectContainer();
                break;
            case HESSIAN:
                objectContainer = new HessianSerializeObjectContainer();
                break;
            case DESSKTOP_GEOMETRY:
                objectContainer = new DesktopObjectContainer();
                break;
            // JAVA and any type not listed above use plain Java serialization.
            default:
                objectContainer = new JavaSerializeObjectContainer();
                break;
        }

        objectContainer.setFileName(fileName);
        objectContainer.setState(state);
        objectContainer.setPassword(password);
        return objectContainer;
    }

    @Override
    public void clear() {
        // Afterwards getAllGeometry reloads only if the loaded flag is false; otherwise it starts
        // from an empty map.
        setAllGeometry(null);
    }

    @Override
    public abstract void removeAndSaveGeometry();

    public void rebuildIndex() {
        indexById = new HashMap<>();
        indexByGeoObjectId= new HashMap<>();
        GeometryContainerUtils.rebuildIndex(indexById, indexByGeoObjectId, allGeometry);
    }

    @Override
    public Geometry<?> findById(long id) {
        // Ids of zero or below always give null, as does any call before rebuildIndex has run.
        if (indexById != null && id > 0) {
            return indexById.get(id);
        }
        return null;
    }

    @Override
    public Geometry<?> findByGeoObjectId(long id) {
        if (getIndexByGeoObjectId() != null && id > 0) {
            return getIndexByGeoObjectId().get(id);
        }
        return null;
    }

    @Override
    public void backUp() {
        try {
            IO.backUpAndDelete(getFileName());
        } catch (IOException e) {
            logger.error("Can`t backup geometry: {}", e.getMessage());
        }
    }

    /**
     * Sums list sizes across layers, e.g. layers holding 3 and 4 geometries give 7.
     */
    protected long getTotalGeometryCount(Map<Long, List<Geometry<?>>> geometry) {
        long totalCount = 0;
        for (List<Geometry<?>> g : geometry.values()) {
            totalCount += g.size();
        }
        return totalCount;
    }

    public void setFileName(String fileName) {
        // A null name means there is nothing to read, so the storage counts as loaded and
        // getAllGeometry hands out an empty map instead of loading.
        if (fileName == null) {
            this.fileName = null;
            geometryLoaded = true;
            return;
        }
        // Resolved against the current working directory at the time of this call.
        this.fileName = new File(fileName).getAbsolutePath();
        geometryLoaded = false;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<Long, List<Geometry<?>>> getAllGeometry() {
        if (allGeometry == null) {
            // With autoloading on and nothing loaded yet this blocks until a load finishes;
            // otherwise an empty map is installed.
            if (autoLoadGeometry && !geometryLoaded) {
                invokeLoadGeometryAndWait();
            } else {
                setAllGeometry(new HashMap<Long, List<Geometry<?>>>());
            }
        }
        return allGeometry;
    }

    @Override
    public Map<Long, Geometry<?>> getIndexById() {
        return indexById;
    }

    public void setAllGeometry(Map<Long, List<Geometry<?>>> allGeometry) {
        this.allGeometry = allGeometry;
    }

    public void setIndexByGeoObjectId(Map<Long, Geometry<?>> indexByGeoObjectId) {
        this.indexByGeoObjectId = indexByGeoObjectId;
    }

    public Map<Long, Geometry<?>> getIndexByGeoObjectId() {
        return indexByGeoObjectId;
    }

    @Override
    public void begin() {
        if (inTransaction) {
            throw new IllegalStateException("Already in transaction");
        }

        // A backup left from an earlier transaction is deleted before a fresh temporary file is
        // created.
        if (backupFile != null && backupFile.exists()) {
            backupFile.delete();
        }

        backupFile = IO.generateTempFile("", ".bak");
        try {
            FileUtils.copyFile(new File(getFileName()), backupFile);
        } catch (IOException e) {
            // The transaction does not start when the copy fails.
            throw new RuntimeException("Can`t start transaction", e);
        }
        inTransaction = true;
    }

    @Override
    public void commit() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in transaction");
        }
        // The flag is cleared before saving, so the storage is out of transaction even if the save
        // throws.
        inTransaction = false;
        removeAndSaveGeometry();
    }

    @Override
    public void rollback() {
        if (!inTransaction) {
            throw new IllegalStateException("Not in transaction");
        }

        inTransaction = false;
        // Restores by deleting the current file and copying the backup over it; without a backup
        // file the method throws IllegalStateException.
        if (backupFile != null && backupFile.exists()) {
            File file = new File(getFileName());
            file.delete();
            try {
                FileUtils.copyFile(backupFile, file);
            } catch (IOException e) {
                throw new RuntimeException("Can`t back up file", e);
            }

            // The loaded flag is cleared so geometry is read again from the restored file.
            setGeometryLoaded(false);
            invokeLoadGeometryAndWait();
        } else {
            throw new IllegalStateException("Backup file don`t, but transaction inactive");
        }
    }

    @Override
    public void save(Geometry<?> shape) {
        // TODO: Проверить целостность связей.
    }

    @Override
    public void saveGlyphs() {
        // Glyph and semantic saves both persist the whole storage through removeAndSaveGeometry.
        removeAndSaveGeometry();
    }

    @Override
    public void saveShapeSemantik(Geometry<?> shape) {
        removeAndSaveGeometry();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean isAutoLoadGeometry() {
        return autoLoadGeometry;
    }

    public void setAutoLoadGeometry(boolean autoLoadGeometry) {
        this.autoLoadGeometry = autoLoadGeometry;
    }

    @Override
    public void invokeLoadGeometryAndWait() {
        // Unsynchronized fast path; the check repeats inside the lock because another thread may
        // finish loading in between.
        if (isGeometryLoaded()) {
            return;
        }

        // Another caller is loading, so this one polls until that load finishes.
        boolean otherLoading;
        synchronized (this) {
            if (isGeometryLoaded()) {
                return;
            }
            otherLoading = loadingGeometry;
            // The first caller to find loadingGeometry false claims the load here; later callers
            // see true and wait.
            loadingGeometry = true;
        }
        if (otherLoading) {
            waitForGeometryLoading();
        } else {
            try {
                // The loaded flag takes the subclass result, so a false return leaves the storage
                // unloaded and a later access tries again.
                setGeometryLoaded(doRealLoadGeometry());
            } finally {
                loadingGeometry = false;
            }
        }

    }

    @Override
    public void invokeLoadGeometry(final Runnable loaderCall) {
        // Already loaded runs the callback at once on the calling thread, a load in progress
        // queues it, and otherwise a new thread loads and then runs it.
        if (isGeometryLoaded()) {
            if (loaderCall != null) {
                loaderCall.run();
            }

        } else if (loadingGeometry) {
            if (loaderCall != null) {
                synchronized (loadCall) {
                    loadCall.add(loaderCall);
                }
            }

        } else {
            loadingGeometry = true;
            new Thread() {
                @Override
                public void run() {
                    try {
                        setName("Loading geometry");
                        setGeometryLoaded(doRealLoadGeometry());
                    } catch (Throwable t) {
                        // Load errors are logged, not rethrown, and the callbacks below still run
                        // even if the loaded flag stayed false.
                        logger.error(t.getMessage(), t);
                    } finally {
                        loadingGeometry = false;
                    }

                    if (loaderCall != null) {
                        loaderCall.run();
                    }

                    synchronized (loadCall) {
                        // Queued callbacks run on the loading thread while it holds the loadCall
                        // lock, after the starting caller's own callback.
                        for (Runnable r : loadCall) {
                            r.run();
                        }
                    }
                }
            }.start();
        }
    }

    private void waitForGeometryLoading() {
        // Polls every 100 ms with no timeout and ignores interrupts; it returns once the
        // loaded flag becomes true or the other load has finished.
        while (loadingGeometry && !isGeometryLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Performs the actual read; its boolean result becomes the loaded flag in both load paths.
     */
    protected abstract boolean doRealLoadGeometry();

    public boolean isGeometryLoaded() {
        return geometryLoaded;
    }

    public void setGeometryLoaded(boolean geometryLoaded) {
        this.geometryLoaded = geometryLoaded;
    }

    public void setObjectContainerType(ObjectContainerType objectContainerType) {
        this.objectContainerType = objectContainerType;
    }

    public ObjectContainerType getObjectContainerType() {
        return objectContainerType;
    }

}
