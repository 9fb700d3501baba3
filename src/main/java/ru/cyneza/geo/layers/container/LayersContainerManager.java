/*
 * Supplies the application's LayersContainer, which is a SerializedLayersContainer in both
 * branches. When its files are absent, the data is first converted from the database: a
 * DataBaseLayersContainer is given the DAO manager as its context, and the geometry-descriptor and
 * style caches are handed over to a new serialized container. Every layer group and descriptor is
 * then copied across, and the serialized container is closed before its sub-containers save
 * everything. Finally, the database container's context is reset and both it and the DAO manager
 * are closed.
 */
package ru.cyneza.geo.layers.container;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.layers.DesktopGDContainer;
import ru.cyneza.geo.layers.DesktopStyleContainer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.XmlGDContainer;
import ru.cyneza.geo.models.layers.XmlStyleContainer;

/**
 * Класс для создания/конвертации контейнеров данных, а также хранение ссылок на необходимые ресурсы:
 * - DaoManager
 * - ClassLoader
 */
public class LayersContainerManager {
    private final DaoManagerDesktop daoManager;
    private final ClassLoader classLoader;

    public LayersContainerManager(DaoManagerDesktop daoManager, ClassLoader classLoader) {
        this.daoManager = daoManager;
        this.classLoader = classLoader;
    }


    public LayersContainer createLayersContainer() {
        // The existence check only decides whether conversion runs first; either way a new
        // serialized container is returned.
        if (SerializedLayersContainer.isContainerFilesExists()) {
            return new SerializedLayersContainer();
        } else {
            convertToSerializedLayersContainer();
            return new SerializedLayersContainer();
        }
    }

    public void convertToSerializedLayersContainer() {
        // The same DAO manager serves both as the constructor argument and as the context that the
        // persistence calls use.
        DataBaseLayersContainer dataBaseLayersContainer = new DataBaseLayersContainer(getDaoManager(), getClassLoader());
        dataBaseLayersContainer.setContext(getDaoManager());

        SerializedLayersContainer serializedLayersContainer = new SerializedLayersContainer();
        ((DesktopGDContainer) serializedLayersContainer.getGDContainer()).setCache(((XmlGDContainer) dataBaseLayersContainer.getGDContainer()).getCache());
        ((DesktopStyleContainer) serializedLayersContainer.getStyleContainer()).setCache(((XmlStyleContainer) dataBaseLayersContainer.getStyleContainer()).getCache());

        // Groups and descriptors are appended to the serialized container's own lists, not merged,
        // so whatever those lists already held stays.
        for (LayerGroup lg : dataBaseLayersContainer.getLayerGroups()) {
            serializedLayersContainer.getLayerGroups().add(lg);
        }
        for (LayerDescriptor ld : dataBaseLayersContainer.getLayerDescriptors()) {
            serializedLayersContainer.getLayerDescriptors().add(ld);
        }

        // Closing comes before the two saveAll calls, which write the geometry-descriptor and
        // style data.
        serializedLayersContainer.close();

        serializedLayersContainer.getGDContainer().saveAll();
        serializedLayersContainer.getStyleContainer().saveAll();

        dataBaseLayersContainer.resetContext();
        dataBaseLayersContainer.close();
        // After conversion, the DAO manager held by this manager has been closed.
        getDaoManager().close();

    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public DaoManagerDesktop getDaoManager() {
        return daoManager;
    }
}
