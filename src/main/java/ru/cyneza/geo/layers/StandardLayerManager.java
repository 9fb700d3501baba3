/*
 * Manages the layers, layer groups and maps of a desktop geo client. getLayerGroups loads groups
 * and layer descriptors through the LayersContainer, builds a Layer with a geometry container for
 * each group entry, sorts groups by z-order and splits them into maps by map name. The current
 * map's layers are then flattened into allLayers, which the search, pseudo-3D and save methods
 * walk. Group edits change the in-memory lists and fire change events, and saveState writes group
 * order back. The class also serves as a provider of remote and per-user file containers. Most
 * methods expect currentMap to be set, which first happens inside getLayerGroups, reached from
 * afterPropertiesSet.
 */
package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.container.DatabaseGeometryContainer;
import ru.cyneza.container.GeometryContainer;
import ru.cyneza.container.GeometryContainerListener;
import ru.cyneza.container.NullGeomtryContainer;
import ru.cyneza.container.RemoteGeometyContainer;
import ru.cyneza.container.ShareGeometryContainer;
import ru.cyneza.container.TransactionalGeometryContainer;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.container.geometry.GeometryStorageContainer;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.container.LayersContainer;
import ru.cyneza.geo.layers.container.LinksManager;
import ru.cyneza.geo.managers.HessianServiceManager;
import ru.cyneza.geo.managers.MessageManager;
import ru.cyneza.geo.managers.PinManager;
import ru.cyneza.geo.managers.PluginManager;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.GeometryStorageDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.LayerGroupDescritptor;
import ru.cyneza.geo.models.layers.Map;
import ru.cyneza.geo.models.layers.PostgresGCDescriptor;
import ru.cyneza.geo.models.layers.RemoteConatinerDescriptor;
import ru.cyneza.geo.models.layers.UserGCDescriptor;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;

/**
 * Менеджер слоев
 */
public class StandardLayerManager extends AbstractLayerManager implements InitializingBean, GeometryContainerProvider,
        GeometryContainerListener {

    /**
     * System property key whose value replaces the {server} placeholder in remote container URLs.
     */
    private static final String REMOTEDESCRIPTOR_SERVER = "remotedescriptor.server";

    /**
     * Display timeout passed to showErrorMessage for every error shown by the search and save
     * methods.
     */
    private static final int ERROR_TIMEOUT = 60000;

    /**
     * A descriptor whose style equals this value gets a BusinessGeometryLayer in createLayer; any
     * other style gets a VectorGeometryLayer.
     */
    protected final static String BUISINESS_LAYER_NAME = "33";

    /**
     * Relative folder for per-user container files; java.io.File resolves it against the process
     * working directory.
     */
    protected final static String USER_GC_FOLDER = "var/user/";

    protected static final int GEOMETRY_STORAGE_CONTAINER = 0;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Список слоев
     */
    protected final List<Layer> allLayers;

    /**
     * Группы слоев
     */
    protected final List<LayerGroup> layerGroups;

    /**
     * Список карт
     */
    protected final List<Map> maps;

    /**
     * Хранилище объектов
     */
    private GeometryStorage geometryStorage;

    /**
     * Фабрика менеджеров сущностей
     */
    private DaoManagerFactory daoManagerFactory;

    /**
     * Флаг перехода в псевдо-3D режим
     */
    private boolean pseudo3DMode = false;

    /**
     * Стилевой файл
     */
    private Style style;

    /**
     * Список поддерживаемых дескрипторов
     */
    private final List<Class<? extends GeometryContainerDescriptor>> availableDescriptors;

    /**
     * Текущая отображаемая карта
     */
    private Map currentMap;

    /**
     * Виртуальные группы (не сохраняются в БД)
     */
    private List<LayerGroup> virtualGroups = new ArrayList<LayerGroup>();

    /**
     * Интерфейс с БД
     */
    private LayersContainer layersContainer;

    /**
     * Интерфейс с удаленными сервисами
     */
    private HessianServiceManager hessianServiceManager;

    /**
     * Brackets map switches in setMap and is set as the load listener on fallback
     * GeometryStorageContainers.
     */
    protected PinManager pinManager;

    /**
     * Used by getGeometryContainer to subscribe to the message service of each remote container
     * URL.
     */
    protected MessageManager messageManager;

    /**
     * Handed to every fallback GeometryStorageContainer built in createGeometryContainer.
     */
    protected LinksManager linksManager;

    /**
     * Sets up empty lists and the three built-in descriptor classes, then registers this object as
     * a container provider and as the PluginManager's layer manager. The injected managers and
     * factories are still null at that point, so nothing here may use them.
     */
    public StandardLayerManager(Style style) {
        allLayers = new ArrayList<Layer>();
        layerGroups = new ArrayList<LayerGroup>();
        maps = new ArrayList<Map>();

        availableDescriptors = new ArrayList<Class<? extends GeometryContainerDescriptor>>();
        availableDescriptors.add(GeometryStorageDescriptor.class);
        availableDescriptors.add(PostgresGCDescriptor.class);
        availableDescriptors.add(RemoteConatinerDescriptor.class);

        this.style = style;

        addGeometryContainerProvider(this);

        PluginManager.getInstance().setLayerManager(this);
    }

    /**
     * Builds a layer of a caller-chosen class, which must have an accessible no-argument
     * constructor. The container is built and gets this listener before the layer is instantiated.
     * If instantiation fails, the error is shown and null is returned while that container keeps
     * the listener.
     */
    @Override
    public Layer createLayer(LayerDescriptor descriptor, Class<? extends Layer> layerClass) {
        GeometryContainer geometryContainer = createGeometryContainer(descriptor);
        geometryContainer.addListener(this);

        Layer layer;
        try {
            layer = layerClass.newInstance();
        } catch (Exception e) {
            DesktopMessageFactory.getInstance().error(e.getMessage());
            return null;
        }
        layer.setLayerDescriptor(descriptor);
        layer.setGeometryContainer(geometryContainer);
        // The index can only be built after the container is attached, because it is built from
        // that container's geometries.
        layer.rebuildIndex();

        return layer;
    }

    /**
     * Picks the layer class from the descriptor's style, not from a caller-chosen class. Both
     * branches pass the descriptor to the constructor, so unlike the reflective variant no
     * setLayerDescriptor call is made.
     */
    @Override
    public Layer createLayer(LayerDescriptor descriptor) {

        GeometryContainer geometryContainer = createGeometryContainer(descriptor);
        geometryContainer.addListener(this);

        Layer layer;
        if (BUISINESS_LAYER_NAME.equals(descriptor.getStyle())) {
            layer = new BusinessGeometryLayer(descriptor);
        } else {
            layer = new VectorGeometryLayer(descriptor);
        }
        layer.setGeometryContainer(geometryContainer);
        layer.rebuildIndex();

        return layer;
    }

    @Override
    protected GeometryContainer createGeometryContainer(LayerDescriptor descriptor) {
        GeometryContainer gc = super.createGeometryContainer(descriptor);
        if (gc == null) {
            GeometryStorageContainer storageContainer = new GeometryStorageContainer(descriptor,
                    getGeometryStorage(), linksManager);
            storageContainer.setLayerLoadListener(pinManager);
            return storageContainer;
        } else {
            return gc;
        }
    }

    /**
     * Swaps in a freshly built container for the layer's current descriptor. No listener
     * registration or index rebuild happens here.
     */
    @Override
    public void updateLayer(Layer layer) {
        GeometryContainer newConatiner = createGeometryContainer(layer.getLayerDescriptor());
        layer.setGeometryContainer(newConatiner);
    }

    /**
     * Only the first group (in layerGroups order) holding a layer with the same id is updated, and
     * the event fires once. If no group holds it, neither the layer nor any event is touched.
     */
    @Override
    public void setLayerVisibily(Layer layer, boolean visible) {
        for (LayerGroup layerGroup : layerGroups) {
            int id = indexOf(layer, layerGroup);
            if (id != -1) {
                layer.setVisible(visible);
                layerGroup.getLayerGroupDescriptor().get(id).setLayerVisibleList(visible);
                fireLayerVisibilyChanged(layer);
                return;
            }
        }
    }

    /**
     * Matches by layer id, not by object identity, so a different Layer instance with the same
     * descriptor id is found too. Returns -1 when the layer, its descriptor or its id is null.
     */
    protected int indexOf(Layer layer, LayerGroup group) {
        if (layer != null && layer.getLayerDescriptor() != null && layer.getLayerDescriptor().getId() != null) {
            for (int i = 0; i < group.getLayerGroupDescriptor().size(); i++) {
                if (group.getLayerGroupDescriptor().get(i).getLayerId().longValue()
                        == layer.getLayerDescriptor().getId().longValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A layer already in the group, by id, is ignored without an event. The descriptor list and
     * the layer list are inserted at the same index so the two stay aligned.
     */
    @Override
    public void addLayerToGroup(Layer layer, LayerGroup group, int index) {
        if (indexOf(layer, group) == -1) {
            // Out-of-range positions append: with 3 entries, index 7 or -1 becomes 3. An index
            // equal to the size also appends.
            if (index < 0 || index >= group.getLayerGroupDescriptor().size()) {
                index = group.getLayerGroupDescriptor().size();
            }
            LayerGroupDescritptor layerGroupDescritptor = new LayerGroupDescritptor();
            layerGroupDescritptor.setLayerId(layer.getLayerDescriptor().getId());
            layerGroupDescritptor.setLayerVisibleList(true);
            group.getLayerGroupDescriptor().add(index, layerGroupDescritptor);
            group.addLayer(index, layer);
            rebuildAllLayersList();
            fireLayersChanged(allLayers);
        }
    }

    /**
     * Needs currentMap to be set. The new group goes to the front of both the global group list
     * and the current map's list, and no change event is fired.
     */
    @Override
    public LayerGroup createLayerGroup(int storeType) {
        LayerGroup newGroup = new LayerGroup();
        newGroup.setVisible(true);
        newGroup.setGroupName("Новая группа");
        newGroup.setMapName(currentMap.getName());
        layerGroups.add(0, newGroup);
        currentMap.getLayerGroups().add(0, newGroup);
        // Store type 1 marks the group as virtual so saveState never writes it. Every other value
        // makes it persistent.
        if (storeType == 1) {
            virtualGroups.add(newGroup);
        }
        return newGroup;
    }

    /**
     * Removes the group from the current map and the global list and refreshes the flat layer
     * list. Membership in virtualGroups is left as it was.
     */
    @Override
    public void removeLayerGroup(LayerGroup layerGroup) {
        currentMap.getLayerGroups().remove(layerGroup);
        layerGroups.remove(layerGroup);
        rebuildAllLayersList();
        fireLayersChanged(allLayers);
    }

    @Override
    public void moveLayerGroup(LayerGroup layerGroup, int index) {
        // Removing first makes the target index count over the remaining groups: with [A,B,C],
        // moving A to 2 gives [B,C,A]. Any index past the end, or negative, appends.
        layerGroups.remove(layerGroup);
        if (index < 0 || index > layerGroups.size()) {
            index = layerGroups.size();
        }
        layerGroups.add(index, layerGroup);
        // The current map's group list is rebuilt from layerGroups so it takes the new order,
        // before the flat layer list is rebuilt from it.
        rebuildMapLayerGroups();
        rebuildAllLayersList();
        fireLayersChanged(allLayers);
    }

    /**
     * Re-inserts the layer at position id after taking it out, so the index counts over the list
     * without it. The group entry is replaced by a new descriptor, which resets the layer's list
     * visibility flag to true.
     */
    @Override
    public void moveLayerInGroup(Layer layer, LayerGroup layerGroup, int id) {
        int index = indexOf(layer, layerGroup);
        if (index != -1) {
            layerGroup.getLayerGroupDescriptor().remove(index);
            layerGroup.removeLayer(index);
            if (id < 0 || id > layerGroup.getLayerGroupDescriptor().size()) {
                id = layerGroup.getLayerGroupDescriptor().size();
            }
            LayerGroupDescritptor layerGroupDescritptor = new LayerGroupDescritptor();
            layerGroupDescritptor.setLayerId(layer.getLayerDescriptor().getId());
            layerGroupDescritptor.setLayerVisibleList(true);
            layerGroup.getLayerGroupDescriptor().add(id, layerGroupDescritptor);
            layerGroup.addLayer(id, layer);
            rebuildAllLayersList();
            fireLayersChanged(allLayers);
        }
    }

    @Override
    public void removeLayerFromGroup(Layer layer, LayerGroup layerGroup) {
        // Removes from both parallel lists at the same index to keep them aligned. Fires a removal
        // event rather than a full layers-changed event.
        int index = indexOf(layer, layerGroup);
        if (index != -1) {
            layerGroup.getLayerGroupDescriptor().remove(index);
            layerGroup.removeLayer(index);
            rebuildAllLayersList();
            fireLayerRemoved(layer);
        }
    }

    /**
     * Flattens the current map's groups in order and then reverses the result. With groups G1[a,b]
     * and G2[c], the concatenation [a,b,c] becomes [c,b,a], so the last layer of the last group
     * comes first.
     */
    private void rebuildAllLayersList() {
        allLayers.clear();
        for (LayerGroup group : currentMap.getLayerGroups()) {
            allLayers.addAll(group.getLayers());
        }
        Collections.reverse(allLayers);
    }

    /**
     * Получение списка групп слоев текущей карты
     */
    @Override
    public List<LayerGroup> getLayerGroups(boolean recreate) {
        // Reloads from the database when asked or when no groups are loaded yet. Otherwise only
        // the flat layer list is rebuilt from what is already in memory.
        if (recreate == true || layerGroups.size() == 0) {
            // Each reload opens a new DAO manager and binds it to the container as context, which
            // is reset again after the layers are built.
            DaoManagerDesktop dm = getDaoManagerDesktop();
            layersContainer.setContext(dm);

            // получим объекты из БД
            layerGroups.clear();
            layerGroups.addAll(layersContainer.getLayerGroups());
            List<LayerDescriptor> descriptors = layersContainer.getLayerDescriptors();
            // The container's style and geometry-descriptor containers are attached to every
            // descriptor before any layer is created from it.
            for (LayerDescriptor descriptor : descriptors) {
                descriptor.setStyleContainer(layersContainer.getStyleContainer());
                descriptor.setGdContainer(layersContainer.getGDContainer());
            }

            // Orders groups by saved z-order, groups without one first. saveState writes z-order
            // as the list position, so this restores the saved order.
            Collections.sort(layerGroups, groupComporator);

            for (LayerGroup group : layerGroups) {
                ArrayList<LayerGroupDescritptor> layerGroupDescriptors = group.getLayerGroupDescriptor();
                for (Iterator<LayerGroupDescritptor> it = layerGroupDescriptors.iterator(); it.hasNext();) {
                    LayerGroupDescritptor layerGroupDescritptor = it.next();
                    // A group entry whose layer id has no loaded descriptor is dropped from the
                    // group's in-memory list through the iterator. Every other entry gets a new
                    // Layer.
                    LayerDescriptor descriptor = findDescriptorById(layerGroupDescritptor.getLayerId(), descriptors);
                    if (descriptor == null) {
                        it.remove();
                        continue;
                    } else {
                        Layer layer = createLayer(descriptor);
                        group.addLayer(layer, layerGroupDescritptor);
                    }
                }
            }
            layersContainer.resetContext();

            // Rebuilds the map list and picks currentMap, which may open a selection dialog. It
            // must run before rebuildAllLayersList, which reads currentMap.
            rebuildMapList();
        }
        rebuildAllLayersList();

        // Returns only the current map's groups, while layerGroups keeps the groups of all maps.
        return currentMap.getLayerGroups();
    }

    /**
     * Keeps the groups, in layerGroups order, whose map name gives a Map equal to currentMap under
     * Map.equals.
     */
    private void rebuildMapLayerGroups() {
        currentMap.getLayerGroups().clear();
        for (LayerGroup lg : layerGroups) {
            if (currentMap.equals(new Map(lg.getMapName()))) {
                currentMap.getLayerGroups().add(lg);
            }
        }
    }

    /**
     * Maps are rebuilt from the group map names in group order, so previously held Map objects are
     * replaced by new ones.
     */
    private void rebuildMapList() {

        maps.clear();
        for (LayerGroup lg : layerGroups) {
            Map map = findMap(lg.getMapName());
            map.getLayerGroups().add(lg);
        }

        // выбор текущей карты
        if (maps.size() == 1) {
            currentMap = maps.get(0);
        } else if (maps.size() > 0) {
            Object map = JDialogs.showSelectDialog(maps, "Выберите карту: ");
            if (map != null && map instanceof Map) {
                currentMap = (Map) map;
            } else {
                logger.error("The user didn't chose the map");
                currentMap = maps.get(0);
            }
        } else {
            currentMap = new Map("Новая карта");
        }
    }

    /**
     * Returns the listed map equal to one built from this name. When there is none, it creates the
     * map and appends it to maps, so an unknown name leaves an empty map in the list.
     */
    private Map findMap(String mapName) {

        Map newMap = new Map(mapName);

        for (Map map : maps) {
            if (map.equals(newMap)) {
                return map;
            }
        }

        maps.add(newMap);
        return newMap;
    }

    /**
     * Searches every loaded group, not only those of the current map. Returns null when no group
     * contains the layer.
     */
    public LayerGroup getLayerGroupOf(Layer layer) {
        for (LayerGroup layerGroup : layerGroups) {
            if (layerGroup.contains(layer)) {
                return layerGroup;
            }
        }
        return null;
    }

    /**
     * Compares descriptors by reference, so only the exact descriptor instance the geometry
     * carries matches. Searches only the current map's layers.
     */
    @Override
    public Layer getLayerOf(Geometry<?> geometry) {
        for (Layer layer : allLayers) {
            if (layer.getLayerDescriptor() == geometry.getLayerDescriptor()) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Returns null for a null id or when no descriptor has that id.
     */
    private LayerDescriptor findDescriptorById(Long layerId, List<LayerDescriptor> descriptors) {
        if (layerId != null) {
            for (LayerDescriptor descriptor : descriptors) {
                if (descriptor.getId().longValue() == layerId.longValue()) {
                    return descriptor;
                }
            }
        }
        return null;
    }

    /**
     * Copies the current map's groups into new groups named for mapName, but copies only layers
     * whose container descriptor is remote. Groups whose layers are all local come out empty. Each
     * new group comes from the layers container and is filled here, but is not added to
     * layerGroups.
     */
    public void duplicateMap(String mapName, String serverFind, String serverReplace) throws Throwable {
        for (LayerGroup lg : currentMap.getLayerGroups()) {
            LayerGroup group = getLayersContainer().createLayerGroup();
            group.setGroupName(lg.getGroupName());
            group.setMapName(mapName);
            for (Layer l : lg.getLayers()) {
                if (l.getLayerDescriptor().getGeometryContainerDesciptor() instanceof RemoteConatinerDescriptor) {
                    LayerDescriptor source = l.getLayerDescriptor();
                    LayerDescriptor target = getLayersContainer().createLayerDescriptor();

                    target.setActive(source.isActive());
                    target.setDirection(source.isDirection());
                    target.setDirectionLayerId(source.getDirectionLayerId());
                    target.setGdContainer(source.getGdContainer());
                    target.setName(source.getName());
                    target.setPseudo3DAllowed(source.isPseudo3DAllowed());
                    target.setSelectable(source.isSelectable());
                    target.setStyleContainer(source.getStyleContainer());
                    target.setStyle(source.getStyle());

                    // A new container descriptor of the same class is created through its
                    // no-argument constructor.
                    GeometryContainerDescriptor gc = source.getGeometryContainerDesciptor().getClass()
                            .newInstance();
                    if (gc instanceof RemoteConatinerDescriptor) {
                        RemoteConatinerDescriptor taregtGC = ((RemoteConatinerDescriptor) gc);
                        String serverURL = ((RemoteConatinerDescriptor) source.getGeometryContainerDesciptor())
                                .getUrl();

                        // заменим
                        serverURL = serverReplace + serverURL.substring(serverFind.length());

                        taregtGC.setName(serverURL);
                        taregtGC.setUrl(serverURL);

                        // The new descriptor is registered in the source's descriptor container
                        // and saved. The target layer then refers to it by name.
                        source.getGdContainer().addDescriptor(gc);
                        source.getGdContainer().saveAll();
                    }
                    target.setGeometryContainer(gc.getName());

                    // The copy is built reflectively with the same layer class as the original.
                    Layer layer = createLayer(target, l.getClass());

                    LayerGroupDescritptor lgd = new LayerGroupDescritptor();
                    lgd.setLayerId(layer.getLayerDescriptor().getId());
                    lgd.setLayerVisibleList(true);

                    group.getLayerGroupDescriptor().add(lgd);
                    group.getLayers().add(layer);
                }
            }
        }
    }

    /**
     * An empty flat list triggers a full reload, so a current map with no layers reloads on every
     * call.
     */
    @Override
    public List<Layer> getListAllLayers() {
        if (allLayers.size() == 0) {
            // принудительно создаем список разрешенных слоев
            getLayerGroups(true);
        }
        return allLayers;
    }

    @Override
    public Geometry<?> findByGeoObjectId(Long geoObjectId) {
        if (allLayers != null && geoObjectId != null) {
            for (Layer layer : allLayers) {
                try {
                    Geometry<?> geometry = layer.getGeometryContainer().findByGeoObjectId(geoObjectId);
                    if (geometry != null) {
                        return geometry;
                    }
                } catch (Exception e) {
                    DesktopMessageFactory
                            .getInstance()
                            .showErrorMessage(
                                    "Ошибка поиска геометрии по геообъекту " + e.getMessage(),
                                    ERROR_TIMEOUT);
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    @Override
    public Geometry<?> findById(Long geometryId) {
        if (allLayers != null && geometryId != null) {
            for (Layer layer : allLayers) {
                try {
                    Geometry<?> geometry = layer.getGeometryContainer().findById(geometryId);
                    if (geometry != null) {
                        return geometry;
                    }
                } catch (Exception e) {
                    DesktopMessageFactory
                            .getInstance()
                            .showErrorMessage(
                                    "Ошибка поиска геометрии по идентификатору " + e.getMessage(),
                                    ERROR_TIMEOUT);
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Сохранение состояния слоя
     */
    public void saveState() {

        // Group order is written inside one DAO transaction, which is committed and closed before
        // any geometry container is committed.
        DaoManagerDesktop daoManagerDesktop = getDaoManagerDesktop();
        layersContainer.setContext(daoManagerDesktop);
        daoManagerDesktop.begin();

        for (int i = 0; i < layerGroups.size(); i++) {
            LayerGroup layerGroup = layerGroups.get(i);

            // Virtual groups are skipped. The z-order saved is the position in layerGroups,
            // counted over all groups including skipped ones.
            if (!virtualGroups.contains(layerGroup)) {
                layerGroup.setZorder(i);
                layersContainer.mergeLayerGroup(layerGroup);
            }
        }

        layersContainer.resetContext();
        daoManagerDesktop.commit();
        daoManagerDesktop.close();
        layersContainer.close();

        // Only containers that are both database-backed and transactional commit their pending
        // changes. A failing commit is reported and the loop moves on to the next layer.
        for (Layer l : allLayers) {
            GeometryContainer geometryContainer = l.getGeometryContainer();
            if ((geometryContainer instanceof DatabaseGeometryContainer)
                    && (geometryContainer instanceof TransactionalGeometryContainer)) {
                try {
                    ((TransactionalGeometryContainer) geometryContainer).commitChanges();
                } catch (Exception e) {
                    DesktopMessageFactory
                            .getInstance()
                            .showErrorMessage("Ошибка применения транзакции " + e.getMessage(),
                                    ERROR_TIMEOUT);
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    // пользовательский компаратор для групп слоев
    private Comparator<LayerGroup> groupComporator = new Comparator<LayerGroup>() {

        @Override
        public int compare(LayerGroup o1, LayerGroup o2) {
            // элементы без порядка в начале списка
            if (o1.getZorder() == null) {
                return -1;
            } else if (o2.getZorder() == null) {
                return 1;
            }
            return o1.getZorder().compareTo(o2.getZorder());
        }
    };

    @Override
    public String getUserGeometryContainerFolder() {
        return USER_GC_FOLDER;
    }

    /**
     * Compares the layer's boxed id with the primitive argument through unboxing. Returns null
     * when no layer of the current map matches.
     */
    @Override
    public Layer findLayer(long id) {
        for (Layer layer : allLayers) {
            if (layer.getLayerDescriptor().getId() == id) {
                return layer;
            }
        }
        return null;
    }

    /**
     * The flag makes repeated calls no-ops. Every current layer is switched off, whether or not it
     * allows pseudo-3D.
     */
    @Override
    public void disablePseudo3D() {
        if (pseudo3DMode) {
            for (Layer layer : allLayers) {
                layer.disablePseudo3D();
            }
            pseudo3DMode = false;
        }
    }

    /**
     * Only layers whose descriptor allows pseudo-3D get the offsets. The flag is set even when no
     * layer qualifies, so a second call does nothing until disablePseudo3D.
     */
    @Override
    public void enablePseudo3D(double loftX, double loftY) {
        if (!pseudo3DMode) {
            for (Layer layer : allLayers) {
                if (layer.getLayerDescriptor().isPseudo3DAllowed()) {
                    layer.enablePseudo3D(loftX, loftY);
                }
            }
            pseudo3DMode = true;
        }
    }

    /**
     * Searches all groups by id and returns the first match, or null.
     */
    @Override
    public LayerGroup findGroup(long id) {
        for (LayerGroup candidate : layerGroups) {
            if (candidate.getId() == id) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Names need not be unique, so every matching group is returned. The list is empty when none
     * match.
     */
    @Override
    public List<LayerGroup> findGroup(String name) {
        List<LayerGroup> groups = new ArrayList<LayerGroup>();
        for (LayerGroup candidate : layerGroups) {
            if (candidate.getGroupName().equals(name)) {
                groups.add(candidate);
            }
        }
        return groups;
    }

    public GeometryStorage getGeometryStorage() {
        return geometryStorage;
    }

    public void setGeometryStorage(GeometryStorage geometryStorage) {
        this.geometryStorage = geometryStorage;
    }

    @Override
    public boolean isPseudo3D() {
        return pseudo3DMode;
    }

    /**
     * Called by Spring after the setters have run. Forcing the layer list here loads groups and
     * sets currentMap before other callers use them.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        getListAllLayers();
    }

    /**
     * Builds containers for the descriptor kinds accepted by isProviderFor. Any exception is
     * logged and a NullGeomtryContainer is returned, so callers never get null.
     */
    @Override
    public GeometryContainer getGeometryContainer(LayerDescriptor descriptor) {
        try {
            // взависимости от типа
            if (descriptor.getGeometryContainerDesciptor() instanceof RemoteConatinerDescriptor) {
                String remoteUrl = ((RemoteConatinerDescriptor) descriptor.getGeometryContainerDesciptor()).getUrl();
                // подставим имя сервера
                remoteUrl = remoteUrl.replaceFirst("\\{server\\}", System.getProperty(REMOTEDESCRIPTOR_SERVER));

                // Failing to subscribe to the message service is only logged, and the remote
                // container is still built.
                try {
                    getMessageManager().addMessageListenerFor(
                            MessageManager.getMessageServiceURL(new URL(remoteUrl)),
                            System.getProperty("4geo.message.clientversion"));
                } catch (Exception e) {
                    logger.warn("Unable get connetion to message service {}", remoteUrl);
                }

                return new RemoteGeometyContainer(descriptor,
                        (GeometryContainer) getHessianServiceManager().getRemoteService(remoteUrl),
                        new DesktopGeometryFactory());
            } else {
                // локальные файлы
                File geometryContianerFile = new File(getUserGeometryContainerFolder()
                        + descriptor.getGeometryContainerDesciptor().getName());
                geometryContianerFile.getParentFile().mkdirs();

                return new ShareGeometryContainer(descriptor, geometryContianerFile,
                        new DesktopGeometryFactory(style.getImageProvider()));
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return new NullGeomtryContainer();
    }

    private MessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * Claims per-user and remote descriptors. Other kinds fall through to other providers or to
     * the storage fallback.
     */
    @Override
    public boolean isProviderFor(GeometryContainerDescriptor descriptor) {
        return (descriptor instanceof UserGCDescriptor) || (descriptor instanceof RemoteConatinerDescriptor);
    }

    /**
     * Source ids already reported through envelopeLoaded. Entries are only ever added.
     */
    private List<Object> uids = new ArrayList<Object>();

    /**
     * Forwards each source's envelope only the first time that uid is seen. Later envelopes from
     * the same uid are dropped.
     */
    @Override
    public void envelopeLoaded(Object uid, Envelope envelope) {
        if (!uids.contains(uid)) {
            uids.add(uid);
            fireEnvelopeLoaded(envelope);
        }
    }

    /**
     * Appends without checking, so the same class can appear more than once.
     */
    @Override
    public void addGeometryContainerDescriptor(Class<? extends GeometryContainerDescriptor> descriptor) {
        availableDescriptors.add(descriptor);
    }

    /**
     * Returns a copy, so callers cannot change the registered list through it.
     */
    @Override
    public List<Class<? extends GeometryContainerDescriptor>> getAvailableGeometryContainerDescriptors() {
        return new ArrayList<Class<? extends GeometryContainerDescriptor>>(availableDescriptors);
    }

    /**
     * Returns the live list, which rebuildMapList clears and refills on each reload.
     */
    @Override
    public List<Map> getMaps() {
        return maps;
    }

    /**
     * A null name is replaced with the name a Map gets when built from null. An unknown name
     * creates and selects a new empty map.
     */
    @Override
    public void setMap(String mapName) {
        if (mapName == null) {
            // имя карты по умолчанию
            mapName = new Map(mapName).getName();
        }
        // Pin load listening stays on while the new map's layer list is rebuilt and listeners are
        // told of the change.
        pinManager.startListenLoading();
        currentMap = findMap(mapName);
        rebuildAllLayersList();
        fireLayersChanged(allLayers);
        pinManager.stopListenLoading();
    }

    @Override
    public String getMap() {
        return currentMap.getName();
    }

    @Override
    public void setLayersContainer(LayersContainer layersContainer) {
        this.layersContainer = layersContainer;
    }

    @Override
    public LayersContainer getLayersContainer() {
        return layersContainer;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    /**
     * Each call creates a new DAO manager from the factory, so getLayerGroups and saveState each
     * work on their own one.
     */
    private DaoManagerDesktop getDaoManagerDesktop() {
        return daoManagerFactory.createDaoManager();
    }

    public void setHessianServiceManager(HessianServiceManager hessianServiceManager) {
        this.hessianServiceManager = hessianServiceManager;
    }

    public HessianServiceManager getHessianServiceManager() {
        return hessianServiceManager;
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public void setPinManager(PinManager pinManager) {
        this.pinManager = pinManager;
    }

    public PinManager getPinManager() {
        return pinManager;
    }

    public void setLinksManager(LinksManager linksManager) {
        this.linksManager = linksManager;
    }

    public LinksManager getLinksManager() {
        return linksManager;
    }
}
