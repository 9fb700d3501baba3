/*
 * Contract for a layer manager. It covers creating and updating layers, ordering layers inside
 * groups and groups among themselves by position, and finding layers, groups and geometries by id.
 * It also covers selection, visibility, pseudo-3D mode and switching between named maps.
 * AbstractLayerManager supplies the selection, listener and geometry container provider parts and
 * reports changes through LayerManagerListener.
 */
package ru.cyneza.geo.layers;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.container.LayersContainer;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.Map;

/**
 * Менеджер слоев. Служит для организации работы со слоями
 */
public interface LayerManager {

    /**
     * Interface fields are implicitly public static final, so implementers and callers share these
     * two int constants.
     */
    int STORE_PERMANENT = 0;
    int STORE_VIRTUAL = 1;

    Layer createLayer(LayerDescriptor ld);

    void updateLayer(Layer l);

    List<LayerGroup> getLayerGroups(boolean visibleOnly);

    LayerGroup createLayerGroup();

    /**
     * The no-argument createLayerGroup in AbstractLayerManager passes position 0.
     */
    LayerGroup createLayerGroup(int position);

    void removeLayerGroup(LayerGroup group);

    void addLayerToGroup(Layer layer, LayerGroup group, int position);

    List<Layer> getListAllLayers();

    Layer findLayer(long id);

    LayerGroup findGroup(long id);

    /**
     * The name lookup returns a list, so several groups may share one name.
     */
    List<LayerGroup> findGroup(String name);

    Geometry<?> findById(Long id);

    Geometry<?> findByGeoObjectId(Long geoObjectId);

    Layer getLayerOf(Geometry<?> geometry);

    Layer getSelectedLayer();

    String getUserGeometryContainerFolder();

    void enablePseudo3D(double horizontalAngle, double verticalAngle);

    void disablePseudo3D();

    boolean isPseudo3D();

    void setSelectedLayer(Layer selected);

    /**
     * AbstractLayerManager keeps listeners in a list that allows duplicates and notifies them in
     * order.
     */
    void addListner(LayerManagerListener listner);

    List<LayerManagerListener> getListners();

    void removeListner(LayerManagerListener listner);

    void removeLayerFromGroup(Layer layer, LayerGroup group);

    void moveLayerInGroup(Layer layer, LayerGroup group, int position);

    void moveLayerGroup(LayerGroup group, int position);

    void setLayerVisibily(Layer layer, boolean visibily);

    void setLayersContainer(LayersContainer layersContainer);

    LayersContainer getLayersContainer();

    void addGeometryContainerProvider(GeometryContainerProvider gcp);

    void removeGeometryContainerProvider(GeometryContainerProvider gcp);

    Layer createLayer(LayerDescriptor descriptor, Class<? extends Layer> clazz);

    void addGeometryContainerDescriptor(
            Class<? extends GeometryContainerDescriptor> clazz);

    List<Class<? extends GeometryContainerDescriptor>> getAvailableGeometryContainerDescriptors();

    List<Map> getMaps();

    void setMap(String mapName);

    String getMap();
}
