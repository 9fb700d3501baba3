/*
 * Imports a layer configuration from zipped XML into the running layer manager, where the XML
 * comes either from a file or from a byte array. The bytes are unzipped and parsed by a shared
 * context factory. Entries without geo-objects are split out and only restyle existing layers that
 * have the same name. The remaining entries are committed group by group, reusing local groups and
 * layers through stored remote-id mappings or creating new ones. At the end all styles and
 * geometry descriptors are saved in one transaction, and the map and the layer-manager view are
 * rebuilt.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.TransactionalGeometryContainer;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.layermanager.JLayerManagerComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.container.LayersContainer;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.RemoteContextDesktop;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;
import ru.cyneza.geo.services.unified.ContextFactory;
import ru.cyneza.geo.services.unified.DefaultDocumentBuilder;
import ru.cyneza.geo.services.unified.DefaultXMLParser;
import ru.cyneza.geo.services.unified.ObjectTagUtils;
import ru.cyneza.geo.services.unified.XMLContextFactory;
import ru.cyneza.utils.ZipUtils;

public class LoadLayers implements ActionCommand<Object> {

    /**
     * Input naming the existing layers that may be restyled and the file that holds the zipped
     * XML.
     */
    public static final class LoadLayersFromFile {

        private final List<Layer> layers;

        private final File file;

        public LoadLayersFromFile(List<Layer> layers, File file) {
            this.layers = layers;
            this.file = file;
        }

        public List<Layer> getLayers() {
            return layers;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Input naming the existing layers that may be restyled and the zipped XML already held in
     * memory.
     */
    public static final class LoadLayersFromArray {

        private final List<Layer> layers;

        private final byte[] zippedXml;

        public LoadLayersFromArray(List<Layer> layers, byte[] zipped) {
            this.layers = layers;
            this.zippedXml = zipped;
        }

        public List<Layer> getLayers() {
            return layers;
        }

        public byte[] getZippedXml() {
            return zippedXml;
        }
    }

    /**
     * Passed along with the error message shown when a transactional geometry commit fails.
     */
    private static final int ERROR_TIMEOUT = 60000;

    /**
     * Group name used for groups that have no remote id, and for remote groups whose name is null.
     */
    private static final String NO_NAME = "Без имени";

    /**
     * Static, so every instance shares it: read stores the parsed tags, and load then fetches them
     * with getObjectTags, so the two calls must come in that order.
     */
    private static final ContextFactory layersContextFactory = new XMLContextFactory();

    private static final Logger logger =
            LoggerFactory.getLogger(LoadLayers.class);

    /**
     * Set on each execute call; commitLayer uses its image provider to build geometries, so load
     * must run only after this field is assigned.
     */
    private Style style;

    /**
     * Dispatches on the runtime type of data; any other type, including null, does nothing beyond
     * fetching the style bean. A file is read whole into memory first, and an error reading it is
     * only logged.
     */
    @Override
    public void execute(Object data) {
        try {
            style = (Style) Application.getBean("style");

            if (data instanceof LoadLayersFromFile) {
                final LoadLayersFromFile layersFromFile = (LoadLayersFromFile) data;

                load(layersFromFile.getLayers(),
                        FileUtils.readFileToByteArray(layersFromFile.getFile()));

            } else if (data instanceof LoadLayersFromArray) {
                final LoadLayersFromArray layersFromArray = (LoadLayersFromArray) data;

                load(layersFromArray.getLayers(),
                        layersFromArray.getZippedXml());
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs the steps in a fixed order: parse, split out the fake entries, drop groups left empty,
     * restyle existing layers, commit groups and layers, save styles and descriptors, then refresh
     * the GUI. A failed or rejected parse returns before anything is changed.
     */
    private void load(List<Layer> layers, byte[] xml) {

        try {
            // The argument is still zipped and is unzipped here; a false result from read means
            // the content was not accepted, and nothing is imported.
            if (!layersContextFactory.read(ZipUtils.unZip(xml), new DefaultXMLParser(new DefaultDocumentBuilder()))) {
                return;
            }
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return;
        }

        LayersContainer layersContainer = getLayerManager().getLayersContainer();
        StyleContainer styleContainer = layersContainer.getStyleContainer();
        GDContainer gdContainer = layersContainer.getGDContainer();

        LayersContext context =
                ObjectTagUtils.findFirstObject(LayersContext.class,
                        layersContextFactory.getObjectTags());

        // Entries whose isLayer is false are moved out of their groups into this list, so
        // processGroups sees only real layers and processFakeLayers sees only these.
        List<LayerContext> fakeLayers = new ArrayList<>();
        for (LayerGroupContext group : context.getListGroupContext()) {
            Iterator<LayerContext> iterator = group.getLayersContext().iterator();
            //Ищем слои без связанных гео-объектов.
            while (iterator.hasNext()) {
                LayerContext lc = iterator.next();
                if (!lc.isLayer()) {
                    fakeLayers.add(lc);
                    // Removing through the iterator edits the group's own list in place without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }

        //Удаляем группы без слоёв
        Iterator<LayerGroupContext> groupsIterator = context.getListGroupContext().iterator();
        // This runs after the fake entries are taken out, so a group whose two entries were both
        // fake now has size 0 and is removed, and no empty local group is created for it.
        while (groupsIterator.hasNext()) {
            LayerGroupContext lgc = groupsIterator.next();
            if (lgc.getLayersContext().size() == 0) {
                groupsIterator.remove();
            }
        }

        // One DAO manager is shared by every step below, each of which begins and commits its own
        // transaction on it; it is closed only after the final save.
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();

        // Fake entries are applied before any group is committed, so they can match only layers in
        // the passed list, never layers created by this import.
        processFakeLayers(layers, fakeLayers, dm);
        processGroups(context.getListGroupContext(), dm);

        // This transaction saves the whole style and descriptor containers, including the entries
        // that commitLayer added to them.
        dm.begin();
        //Сохраняем стили
        new SaveAllStyles().execute(new SaveAllStyles.Descriptor(styleContainer, dm));
        //Сохраняем дескрипторы геометрии
        new SaveAllDescriptors().execute(new SaveAllDescriptors.Descriptor(gdContainer, dm));

        dm.commit();
        dm.close();

        updateGUI();
    }

    /**
     * Resets the map and rebuilds the layer-manager groups, so that groups and layers created or
     * changed by the import are shown.
     */
    private void updateGUI() {
        JLayerManagerComponent layerManagerComponent =
                (JLayerManagerComponent) Application.getBean("jLayerManagerComponent");
        JMap jMap = (JMap) Application.getBean("map");
        jMap.resetMap();
        layerManagerComponent.recreateGroups();
    }

    /**
     * Each group is first resolved to a local group, and then its layers are committed into that
     * group in list order.
     */
    private void processGroups(
            List<LayerGroupContext> listGroupContext, DaoManagerDesktop dm) {

        for (LayerGroupContext group : listGroupContext) {

            LayerGroup commitedGroup = commitGroup(group, dm);

            for (LayerContext lContext : group.getLayersContext()) {

                if (lContext.isLayer()) {
                    commitLayer(commitedGroup, lContext, dm);
                }
            }
        }
    }

    /**
     * Returns an existing local group when one can be found; otherwise it creates and saves a new
     * group. With a remote id, a stored mapping marked as a group leads to the local group by its
     * id. A missing mapping, a mapping that is not a group, or an id with no local group falls
     * through to creating a named group with a new mapping. Without a remote id, the one group
     * named NO_NAME is reused; if there are none or several, a new NO_NAME group is made and no
     * mapping is saved.
     */
    private LayerGroup commitGroup(LayerGroupContext group, DaoManagerDesktop dm) {

        Long remoteId = (Long) group.getAttribute("remoteId");

        boolean isFakeGroup = false;
        if (remoteId != null) {

            RemoteContextDesktop context =
                    dm.getRemoteContextDao().findRemoteContexByRemoteId(remoteId);

            if (context != null && context.getIsGroup()) {

                LayerGroup found = getLayerManager().findGroup(context.getLocalId());

                if (found != null) {
                    return found;
                } else {
                    logger.error("Requested group not found, id: "
                            + context.getLocalId());
                }
            }
        } else {//Ищем группу с именем "Без имени"

            List<LayerGroup> found = getLayerManager().findGroup(NO_NAME);

            if (found.size() == 1) {

                return found.get(0);
            }

            isFakeGroup = true;
        }

        LayerGroup newGroup = getLayerManager().createLayerGroup();

        // A group that has a remote id keeps its own name unless that name is null.
        if (!isFakeGroup && group.getGroupName() != null) {
            newGroup.setGroupName(group.getGroupName());
        } else {
            newGroup.setGroupName(NO_NAME);
        }

        // The group and its remote mapping are saved in the same transaction.
        dm.begin();

        dm.save(newGroup);

        if (remoteId != null) {

            RemoteContextDesktop remoteContextDesktop = new RemoteContextDesktop();
            remoteContextDesktop.setLocalId(newGroup.getId());
            remoteContextDesktop.setRemoteId(remoteId);
            remoteContextDesktop.setIsGroup(true);

            dm.save(remoteContextDesktop);
        }

        dm.commit();

        return newGroup;
    }

    /**
     * Creates or updates one local layer from a layer entry. Its geometry descriptor and style are
     * parsed from the entry's XML and added to the containers. A mapped existing layer is emptied
     * and keeps its descriptor; otherwise a new descriptor, mapping and layer are created in the
     * given group. The entry's features are then turned into geometries and added.
     */
    private void commitLayer(LayerGroup commitedGroup, LayerContext context, DaoManagerDesktop dm) {

        GeometryFactory geometryFactory = new DesktopGeometryFactory(this.style.getImageProvider());

        LayersContainer layersContainer = getLayerManager().getLayersContainer();
        StyleContainer styleContainer = layersContainer.getStyleContainer();
        GDContainer gdContainer = layersContainer.getGDContainer();
        // Binds the layers container to dm for this layer; resetContext near the end unbinds it
        // again.
        layersContainer.setContext(dm);

        dm.begin();

        //Создаём дескрипторы геометрии и стиля
        GeometryContainerDescriptor gcDescriptor =
                gdContainer.getDescriptorFromXml(context.getGeometryDescriptorXml());
        ru.cyneza.geo.models.layers.Style style = styleContainer.getStyleFromXml(context.getStyleXml());

        //Добавляем их в соответствующие контейнеры
        gdContainer.addDescriptor(gcDescriptor);
        styleContainer.addStyle(style);

        Layer layer = null;

        Long remoteId = (Long) context.getAttribute("remoteId");

        if (remoteId != null) {

            RemoteContextDesktop remoteContextDesktop =
                    dm.getRemoteContextDao().findRemoteContexByRemoteId(remoteId);

            // A mapping marked as a group is ignored here; with no usable mapping, or with a
            // mapped layer that cannot be found, layer stays null and a new layer is created
            // below.
            if (remoteContextDesktop != null && !remoteContextDesktop.getIsGroup()) {

                //Получаем локальный слой
                layer = getLayerManager().findLayer(remoteContextDesktop.getLocalId());

                if (layer == null) {
                    logger.error("Requested layer not found, id: " +
                            remoteContextDesktop.getLocalId());
                } else {
                    //Удаляем все гео-объекты
                    layer.setGeometries(new ArrayList<>());
                }
            }
        }

        LayerDescriptor ld;

        if (layer == null) {
            //Создаём дескриптор слоя
            ld = layersContainer.createLayerDescriptor();

            // The new mapping is flagged as not a group, so commitGroup never takes this layer id
            // for a group.
            if (remoteId != null) {

                RemoteContextDesktop remoteContextDesktop = new RemoteContextDesktop();
                remoteContextDesktop.setLocalId(ld.getId());
                remoteContextDesktop.setRemoteId(remoteId);
                remoteContextDesktop.setIsGroup(false);
                dm.save(remoteContextDesktop);
            }
        } else {
            ld = layer.getLayerDescriptor();
        }

        //Задаём свойства дескриптора
        ld.setName(context.getName());
        ld.setStyleContainer(styleContainer);
        ld.setGdContainer(gdContainer);
        ld.setStyle(style.getStyleName());
        ld.setGeometryContainer(gcDescriptor.getName());

        // Only attributes present in the entry override the values already on the descriptor.
        applyAttributes(ld, context);

        layersContainer.mergeLayerDescriptor(ld);

        if (layer == null) {
            //Создаём слой
            layer = getLayerManager().createLayer(ld);
            //Добавляем его в соответствующую группу слоёв
            getLayerManager().addLayerToGroup(layer, commitedGroup, -1);
        }

        for (Feature feature : context.getFeatures()) {
            layer.addGeometry(geometryFactory.createGeometry(feature));
        }

        // Only a transactional container needs this explicit commit. A failure is shown to the
        // user and logged, and the method still goes on to resetContext and dm.commit.
        if (layer.getGeometryContainer() instanceof TransactionalGeometryContainer) {
            try {
                ((TransactionalGeometryContainer) layer.getGeometryContainer()).commitChanges();
            } catch (Exception e) {
                DesktopMessageFactory.getInstance().showErrorMessage("Ошибка применения транзакции "
                        + e.getMessage(), (long) ERROR_TIMEOUT);
                logger.error(e.getMessage(), e);
            }
        }

        layersContainer.resetContext();
        dm.commit();
    }

    /**
     * Looked up from the application on every call rather than kept in a field.
     */
    private LayerManager getLayerManager() {
        LayerManager layerManager =
                (LayerManager) Application.getBean("layerManager");
        return layerManager;
    }

    /**
     * For each passed layer whose descriptor name matches a fake entry that isStyle, replaces the
     * style, applies the entry's attributes and merges the descriptor. All changes go into one
     * transaction on dm while the layers container is bound to it.
     */
    private void processFakeLayers(List<Layer> layers, List<LayerContext> fakeLayers, DaoManagerDesktop dm) {

        //В слоях ищем те, которые нужно заменить
        LayersContainer layersContainer = getLayerManager().getLayersContainer();
        layersContainer.setContext(dm);

        dm.begin();

        for (Layer layer : layers) {

            LayerDescriptor layerDescriptor = layer.getLayerDescriptor();
            LayerContext lc = findByName(layerDescriptor.getName(), fakeLayers);

            if (lc != null && lc.isStyle()) {

                layerDescriptor.setName(lc.getName());
                //Заменяем стиль
                setStyle(layerDescriptor, lc);

                layersContainer.mergeLayerDescriptor(layerDescriptor);
            }
        }

        dm.commit();

        layersContainer.resetContext();
    }

    /**
     * Returns the first entry with an equal name, or null if there is none, so a later duplicate
     * name is never used; each candidate's name must be non-null because equals is called on it.
     */
    private LayerContext findByName(String name, List<LayerContext> contexts) {

        for (LayerContext candidate : contexts) {
            if (candidate.getName().equals(name)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * The old style is removed from the descriptor's own container by name before the new one is
     * added, so the replaced style does not stay in the container; with no current style object,
     * only the add takes place.
     */
    private void setStyle(LayerDescriptor layerDescriptor, LayerContext lc) {

        //Заменяем стиль
        StyleContainer styleContainer = layerDescriptor.getStyleContainer();

        ru.cyneza.geo.models.layers.Style newStyle = styleContainer.getStyleFromXml(lc.getStyleXml());

        if (layerDescriptor.getStyleObject() != null) {
            styleContainer.removeStyle(layerDescriptor.getStyleObject().getStyleName());

        }
        styleContainer.addStyle(newStyle);
        layerDescriptor.setStyle(newStyle.getStyleName());

        applyAttributes(layerDescriptor, lc);
    }

    /**
     * Each of the four attributes is copied only when present, so an entry without selectable, for
     * example, leaves the descriptor's current value. Stored values must be Boolean, or Long for
     * directionLayerId, to pass the casts.
     */
    private void applyAttributes(LayerDescriptor layerDescriptor, LayerContext lc) {

        Boolean active =
                (Boolean) lc.getAttribute("active");

        Boolean direction =
                (Boolean) lc.getAttribute("direction");

        Boolean selectable =
                (Boolean) lc.getAttribute("selectable");

        Long directionLayerId =
                (Long) lc.getAttribute("directionLayerId");

        if (active != null) {
            layerDescriptor.setActive(active);
        }
        if (direction != null) {
            layerDescriptor.setDirection(direction);
        }
        if (directionLayerId != null) {
            layerDescriptor.setDirectionLayerId(directionLayerId);
        }
        if (selectable != null) {
            layerDescriptor.setSelectable(selectable);
        }
    }

    private DaoManagerFactory getDaoManagerFactory() {
        DaoManagerFactory daoManagerFactory =
                (DaoManagerFactory) Application.getBean("daoManagerFactory");
        return daoManagerFactory;
    }
}
