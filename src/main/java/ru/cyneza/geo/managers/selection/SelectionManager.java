/*
 * Manages the map's current selection: highlighted shapes plus their info cards. A selection
 * expands the clicked shape to all geometries of its object through the brother chains state,
 * highlights them, and opens a card at the click point. The card is registered as a mouse
 * interceptor and indexed by its target point. Every shape whose look changes is queued in
 * shapesForRendering; callers bracket changes with begin() and commit() to repaint only those
 * shapes. withdrawAll removes selections, but keeps formula banners and cards whose needle is
 * enabled. hide, show and update control card visibility, and update repositions only cards whose
 * target lies inside the visible map envelope.
 */
package ru.cyneza.geo.managers.selection;

import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.services.BrotherChainsState;
import ru.cyneza.geo.gui.components.infocard.InfoCardListener;
import ru.cyneza.geo.gui.components.infocard.JAbstractCard;
import ru.cyneza.geo.gui.components.infocard.JFormulaBannerCard;
import ru.cyneza.geo.gui.components.infocard.JInfoCard;
import ru.cyneza.geo.gui.components.infocard.factory.InfoCardFactory;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.IconPoint;
import ru.cyneza.geo.utils.MapPoint;

public class SelectionManager implements InfoCardListener {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private MapContext mapContext;
    /**
     * Ordered list of items; withdrawAll may keep some entries, so it can hold items from earlier
     * selections.
     */
    private List<SelectionItem> selection = new LinkedList<SelectionItem>();
    /**
     * Shapes whose highlight changed since begin(); commit() renders exactly these and empties the
     * list.
     */
    private final List<Geometry<?>> shapesForRendering = new ArrayList<Geometry<?>>();
    /**
     * Null until the first card is added; rebuilt from scratch each time a card is added.
     */
    private SpatialIndex infoCardsIndex;
    private boolean hide;
    private SearchComponent searchComponent;
    /**
     * Resolved on demand through the LazyBean when getInfoCardFactory is called, keyed by the
     * Spring bean name infoCardFactory.
     */
    private LazyBean<InfoCardFactory> infoCardFactory = new LazyBeanBuilder().setSpringBeanName("infoCardFactory").getLazyBean(InfoCardFactory.class);
    private LayerManager layerManager;
    private ConfigurationManager configurationManager;

    public SelectionManager() {
    }

    /**
     * Example: if the chains state lists ids 5, 7 and 9 and the layer manager finds only 5 and 9,
     * the result is [g5, g9]. If none is found, there is no chains state or the shape has no geo
     * object id, the result is [shape], so the list is never empty.
     */
    protected List<Geometry<?>> findAllShapes(Geometry<?> shape) {

        List<Geometry<?>> shapes = new ArrayList<Geometry<?>>();

        BrotherChainsState chainsState = configurationManager.getTownManager().getBrotherChainsState();

        if ((chainsState != null) && (shape.getGeoObjectId() != null)) {
            Collection<Long> allGeometries = chainsState.getAllGeometries(shape.getGeoObjectId());

            for (Long id : allGeometries) {
                Geometry<?> found = layerManager.findById(id);

                if (found != null) {
                    shapes.add(found);
                }
            }
        }

        if (shapes.size() == 0) {
            shapes.add(shape);
        }

        return shapes;
    }

    public void selectAndShowInfo(Geometry<?> shape, boolean syncWithSearchPanel) {

        // A shape without a label position is not selected at all.
        Point2D labelPosition = shape.getLabelPosition();

        if (labelPosition != null) {
            selectAndShowInfo(shape, new MapPoint(labelPosition), syncWithSearchPanel);
        }
    }

    public void selectAndShowInfo(Geometry<?> shape, Point point, boolean syncWithSearchPanel) {
        // Converts the screen point to map coordinates, then delegates to the MapPoint variant.
        selectAndShowInfo(shape, getMap().screenToMap(point), syncWithSearchPanel);
    }

    public void selectAndShowInfo(Geometry<?> selectedShape, MapPoint point, boolean syncWithSearchPanel) {
        List<Geometry<?>> allShapes = findAllShapes(selectedShape);
        // The first shape of the chain becomes the selected one, so the card may be built for a
        // geometry other than the one clicked.
        selectedShape = allShapes.get(0);
        SelectionItem item = createSelectionItem(allShapes);
        for (Geometry<?> shape : allShapes) {
            // Highlights every shape in the chain. Direction shapes are also forced into rendering
            // until done() removes them again.
            shape.enableCustomColor(getMap().getHighlightFill(), getMap().getHighlightStroke());
            if (JMap.isDirection(shape)) {
                getMap().addForcedRenderObject(shape);
            }
            shapesForRendering.add(shape);
        }
        if (getInfoCardFactory() != null) {
            if (selectedShape instanceof IconPoint) {
                IconPoint iconPoint = (IconPoint) selectedShape;
                // An icon point with a URL opens that page, and one with a label also gets a
                // message card; both can happen for the same icon.
                if (!StringUtils.isEmpty(iconPoint.getUrl())) {
                    new OpenPage().execute(new OpenPage.Page("Загрузка", iconPoint.getUrl(), true));
                }
                if (!StringUtils.isEmpty(iconPoint.getLabelString())) {
                    JInfoCard info = getInfoCardFactory().getMessageInfoCard(iconPoint.getLabelString());
                    addInfoCardToMap(selectedShape, point, item, info);
                }
            } else if (selectedShape.getGeoObjectId() != null) {
                // The click point's coordinates are passed to the factory as Float.
                JInfoCard info = getInfoCardFactory().getInfoCard(selectedShape.getGeoObjectId(), new Float(point.getX()), new Float(point.getY()));
                addInfoCardToMap(selectedShape, point, item, info);
                // Sync only runs when the factory reports a geo object after getInfoCard. Elected
                // geometries of the business layer are queued for repaint before the layer is
                // emptied, so their removal is drawn at commit.
                if (syncWithSearchPanel && getInfoCardFactory().getGeoObject() != null) {
                    if (mapContext.getBusinessLayer() != null) {
                        shapesForRendering.addAll(mapContext.getBusinessLayer().getAllElectedGeometry());
                        mapContext.getBusinessLayer().removeAll();
                    }
                    if (Building.class.isAssignableFrom(getInfoCardFactory().getGeoObject().getClass())) {
                        getSearchComponent().searchByBuilding((Building) getInfoCardFactory().getGeoObject());
                    }
                }
            }
        }
    }

    /**
     * When info is null, the item stays in the selection with no card; the next withdrawAll
     * removes it, because done() returns true for a card-less item.
     */
    private void addInfoCardToMap(Geometry<?> shape, MapPoint point, SelectionItem item, JInfoCard info) {
        if (info != null) {
            info.setMapTarget(point);
            item.setInfo(info);
            item.setMapClickPoint(point);
            getMap().add(info);
            // Positioning needs the map click point, so it must follow setMapClickPoint.
            updateItemPosition(item);
            getMap().getDefaultInstrument().getMouseListnerInterceptors().add(info);
            getMap().getDefaultInstrument().getMouseMotionListnerInterceptors().add(info);
            info.addListener(this);
            info.doLayout();
            info.validate();
            info.setVisible(true);
            // The card must be in the selection list before this rebuild, which
            // createSelectionItem has already ensured.
            recreateInfoCardsIndex();
        } else {
            logger.error("Can`t create info card for {}", shape.getGeoObjectId());
        }
    }

    private SelectionItem createSelectionItem(List<Geometry<?>> shapes) {
        SelectionItem item = new SelectionItem();
        item.setShapes(shapes);
        selection.add(item);

        return item;
    }

    public void withdrawAll() {
        // Uses the iterator's remove so items can be dropped while iterating; done() decides which
        // go.
        Iterator<SelectionItem> it = selection.iterator();
        while (it.hasNext()) {
            if (done(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Returns whether the item should leave the selection. Formula banners are kept untouched.
     * Other items have their shapes un-highlighted and queued for repaint. A card with its needle
     * enabled keeps its item, although its shapes are no longer highlighted.
     */
    private boolean done(SelectionItem item) {

        if (item.getInfo() instanceof JFormulaBannerCard) {
            return false;
        }

        for (Geometry<?> shape : item.getShapes()) {
            if (JMap.isDirection(shape)) {
                getMap().removeForcedRenderObject(shape);
            }
            shape.disableCustomColor();
            shapesForRendering.add(shape);
        }

        if (item.getInfo() == null) {
            return true;
        }

        if ((item.getInfo() != null) && (!item.getInfo().isNeedleEnabled())) {
            item.getInfo().onClose();
            getMap().remove(item.getInfo());
            getMap().getDefaultInstrument().getMouseListnerInterceptors().remove(item.getInfo());
            getMap().getDefaultInstrument().getMouseMotionListnerInterceptors().remove(item.getInfo());

            return true;
        }

        return false;
    }

    public void update() {
        if (!hide) {
            // Only items whose card target lies inside the visible envelope are repositioned and
            // shown, and nothing happens while hidden.
            List<SelectionItem> selection = querySelectionItems();
            for (SelectionItem select : selection) {
                if (select.getInfo() == null) {
                    continue;
                }
                updateItemPosition(select);
                select.getInfo().setVisible(true);
            }
        }
    }

    public void show() {
        if (hide) {
            hide = false;
            update();
        }
    }

    private List<SelectionItem> querySelectionItems() {
        if (infoCardsIndex == null) {
            // Raw empty list, returned before any card exists.
            return Collections.EMPTY_LIST;
        }
        return infoCardsIndex.query(getMap().getEnvelope());
    }

    private void updateItemPosition(SelectionItem item) {
        // Converts the stored map click point to screen coordinates each time, so cards follow
        // panning and zooming.
        item.getInfo().setOrientation(getMap().mapToScreen(item.getMapClickPoint()));
    }

    /**
     * Cards are only made invisible; they stay attached to the map and in the selection.
     */
    public void hide() {
        if (!hide) {
            hide = true;
            for (SelectionItem select : selection) {
                if (select.getInfo() == null) {
                    continue;
                }
                select.getInfo().setVisible(false);
            }
        }
    }

    private void recreateInfoCardsIndex() {
        // A new tree each time, because a JTS STRtree accepts no inserts after it has been
        // queried; items without a card are skipped.
        infoCardsIndex = new STRtree();
        for (SelectionItem select : selection) {
            if (select.getInfo() == null) {
                continue;
            }
            infoCardsIndex.insert(select.getInfo().getMapTarget().getPoint().getEnvelopeInternal(), select);
        }
    }
    
    @Deprecated
    public void createFormulaBanner() {
        SettingsManager settingsManager = (SettingsManager) Application.getBean("settingsManager");
        // Runs only when the assembly town ID is exactly 3; a null ID also returns early.
        if ((settingsManager.getAssemblyTownID() == null) || (settingsManager.getAssemblyTownID() != 3)) {
            return;
        }
        final int FORMULA_GEOMETRY_ID = 2583832;
        GeometryStorage geometryStorage = (GeometryStorage) Application.getBean("geometryStorage");
        Style style = (Style) Application.getBean("style");
        DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory");
        SearchComponent searchComponent = (SearchComponent) Application.getBean("searchComponent");        
        Geometry<?> formulaGeometry = geometryStorage.findById((long) FORMULA_GEOMETRY_ID);
        if (formulaGeometry == null) {
            return;
        }
        com.vividsolutions.jts.geom.Point centroid = formulaGeometry.getJtsGeometry().getCentroid();
        List<Geometry<?>> shapes = new ArrayList<Geometry<?>>(1);
        // The banner's single shape is a point at the centroid of the geometry with
        // FORMULA_GEOMETRY_ID, which also serves as the card target.
        shapes.add(new ru.cyneza.geo.render.geom.Point(centroid));
        MapPoint target = new MapPoint(centroid.getX(), centroid.getY());
        SelectionItem item = new SelectionItem();
        item.setShapes(shapes);
        // Added directly instead of through createSelectionItem. Unlike addInfoCardToMap, this
        // registers no card listener and does not call setVisible; done() never removes this item.
        selection.add(item);
        JFormulaBannerCard banner = new JFormulaBannerCard(style, daoManagerFactory, searchComponent);
        banner.setMapTarget(target);
        item.setInfo(banner);
        item.setMapClickPoint(target);
        updateItemPosition(item);
        banner.setMap(getMap());
        getMap().add(banner);
        getMap().getDefaultInstrument().getMouseListnerInterceptors().add(banner);
        getMap().getDefaultInstrument().getMouseMotionListnerInterceptors().add(banner);
        banner.doLayout();
        banner.validate();
        recreateInfoCardsIndex();
    }

    public void begin() {
        // Discards shapes queued before this point, so only changes made after begin() reach
        // commit().
        shapesForRendering.clear();
    }

    public void commit() {
        getMap().getMapRenderingStrategy().renderShapes(shapesForRendering);
        shapesForRendering.clear();
    }

    /**
     * Also true when only kept items remain, such as a formula banner or a card with an enabled
     * needle.
     */
    public boolean isSelected() {
        return !selection.isEmpty();
    }

    public boolean isHide() {
        return hide;
    }

    public InfoCardFactory getInfoCardFactory() {
        return infoCardFactory.getBean();
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public void cardClose(JAbstractCard card) {
        // Only the mouse interceptors are removed here; the item stays in the selection until
        // withdrawAll.
        getMap().getDefaultInstrument().getMouseListnerInterceptors().remove(card);
        getMap().getDefaultInstrument().getMouseMotionListnerInterceptors().remove(card);
    }

    @Override
    public void cardMaximize(JAbstractCard card) {
    }

    @Override
    public void cardMinimize(JAbstractCard card) {
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public JMap getMap() {
        // Requires setMapContext to have been called first.
        return mapContext.getMap();
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
}
