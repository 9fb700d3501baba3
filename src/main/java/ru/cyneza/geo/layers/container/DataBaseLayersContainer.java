/*
 * A layers container whose layer groups and layer descriptors are listed, saved, merged and
 * removed through a DaoManager. Its geometry-descriptor and style containers are built once in the
 * constructor from the desktop DAO manager and class loader. The DAO used for persistence is not
 * the constructor argument but a context passed to setContext. Every persistence method calls
 * checkContext first and throws while no context is set. A context can be set only once until
 * resetContext clears it, and close does nothing.
 */
package ru.cyneza.geo.layers.container;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.SerializedStyleContainer;
import ru.cyneza.geo.models.layers.XmlGDContainer;
import ru.cyneza.geo.models.layers.XmlStyleContainer;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

public class DataBaseLayersContainer implements LayersContainer {
    private final XmlGDContainer xmlGDContainer;
    private final XmlStyleContainer serialStyleContainer;

    /**
     * Null until setContext; the constructor never assigns it, even though it receives a DAO
     * manager.
     */
    protected DaoManager daoManager;

    public DataBaseLayersContainer(DaoManagerDesktop daoManager, ClassLoader classLoader) {
        xmlGDContainer = new XmlGDContainer(daoManager, false, classLoader);
        serialStyleContainer = new SerializedStyleContainer(daoManager, false, classLoader);
    }

    public GDContainer getGDContainer() {
        return xmlGDContainer;
    }

    public StyleContainer getStyleContainer() {
        return serialStyleContainer;
    }

    public List<LayerGroup> getLayerGroups() {
        checkContext();
        return daoManager.findAll(LayerGroup.class);
    }

    public List<LayerDescriptor> getLayerDescriptors() {
        checkContext();
        return daoManager.findAll(LayerDescriptor.class);
    }

    @Override
    public LayerDescriptor createLayerDescriptor() {
        checkContext();
        // The new descriptor is bound to the style container and saved at once, so it is already
        // persisted when returned.
        LayerDescriptor ld = new LayerDescriptor(serialStyleContainer);
        daoManager.save(ld);
        return ld;
    }

    @Override
    public void mergeLayerDescriptor(LayerDescriptor layerDescriptor) {
        checkContext();
        // A null id marks an object never persisted, so it is saved; one with an id is merged.
        // mergeLayerGroup follows the same rule.
        if (layerDescriptor.getId() == null) {
            daoManager.save(layerDescriptor);
        } else {
            daoManager.merge(layerDescriptor);
        }
    }

    public void setContext(Object context) {
        // Setting a context twice without resetContext in between is rejected, as is any context
        // that is not a DaoManager.
        if (daoManager != null) {
            throw new IllegalArgumentException("Context alredy set (daoManager is not null)");
        }
        if (context instanceof DaoManager) {
            this.daoManager = (DaoManager) context;
        } else {
            throw new IllegalArgumentException("Context must be a daoManager");
        }
    }

    @Override
    public void resetContext() {
        // Resetting without a context throws, so set and reset calls must alternate.
        if (daoManager == null) {
            throw new IllegalArgumentException("Context does not set (daoManager is null)");
        }
        this.daoManager = null;
    }

    protected void checkContext() {
        if (daoManager == null) {
            throw new RuntimeException("Context does not set (daoManager is null)");
        }
    }

    public LayerGroup createLayerGroup() {
        checkContext();
        LayerGroup lg = new LayerGroup();
        daoManager.save(lg);
        return lg;
    }

    public void mergeLayerGroup(LayerGroup layerGroup) {
        checkContext();
        if (layerGroup.getId() == null) {
            daoManager.save(layerGroup);
        } else {
            daoManager.merge(layerGroup);
        }
    }

    public void removeLayerDescriptor(LayerDescriptor layerDescriptor) {
        checkContext();
        // Descriptors without an id were never persisted and are skipped silently.
        // removeLayerGroup does the same for groups.
        if (layerDescriptor.getId() != null) {
            daoManager.remove(layerDescriptor);
        }
    }

    public void removeLayerGroup(LayerGroup layerGroup) {
        checkContext();
        if (layerGroup.getId() != null) {
            daoManager.remove(layerGroup);
        }
    }

    @Override
    public void close() {
        //do nothing
    }
}
