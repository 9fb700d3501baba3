/*
 * Marks a set of geo objects on the map and hit-tests clicks against their marker icons. Each
 * markByIds call clears the previous marks, resolves each id to a geometry through the
 * LayerManager, flags it as marked and indexes it by its internal point in a fresh STRtree. A
 * click in screen coordinates is shifted into map coordinates, the visible map envelope is
 * queried, and each candidate's marker image box is tested against the point. On a hit,
 * trySelectMarker loads the object through the DAO, and only a Building expands its cards in the
 * SearchComponent. The map, DAO factory, layer manager and search component must be set through
 * the setters before use.
 */
package ru.cyneza.geo.managers.selection;

import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.render.JMap;

public class MarkerManager {
	
    /**
     * Null whenever nothing is marked; findMarkedGeometry then returns null without querying.
     */
    private SpatialIndex index;	
    /**
     * Holds every geometry flagged by the last marking so that withdrawAll can clear their flags.
     */
    private List<Geometry<?>> markeredObjects = new ArrayList<Geometry<?>>();
    private JMap map;
    private DaoManagerFactory daoManagerFactory;
    private LayerManager layerManager;
    private SearchComponent searchComponent;
    private static final Logger logger = LoggerFactory.getLogger(MarkerManager.class);

    
    public void markByIds(Collection<Long> geoObjectIds) {
        // Clearing first resets index to null, so a new STRtree is always built below and all
        // inserts happen before any query, since a JTS STRtree does not accept inserts once it has
        // been built by a query.
        withdrawAll();
        
        if(index == null){
            index = new STRtree();
        }
        for(Long id : geoObjectIds){
            if(id == null){
                logger.warn("Cant map null geoobject");
                continue;
            }
            // Ids that the layer manager cannot resolve are skipped without a log entry.
            Geometry<?> geometry = getLayerManager().findByGeoObjectId(id);
            if(geometry == null){
                continue;
            }
            try{
            // The key is the envelope of a single interior point, so a geometry is found by the
            // anchor of its marker rather than by its whole extent.
            index.insert(geometry.getInternalPoint().getEnvelopeInternal(),geometry);
            markeredObjects.add(geometry);
            geometry.setMarked(true);
            } catch (Throwable t) {
                logger.error(t.getMessage(), t);
            }
        }
    }

    /**
     * Objects whose id is null are passed through, and markByIds logs and skips them.
     */
    public void mark(Collection<? extends GeoObject> geoObjects) {
        List<Long> ids = new ArrayList<Long>();
        for(GeoObject object:geoObjects){
            ids.add(object.getId());
        }
        markByIds(ids);
    }
    
    public void withdrawAll() {
        for(Geometry<?> geometry : markeredObjects) {
            geometry.setMarked(false);
        }
        markeredObjects.clear();
        index = null;
    }
    
    public Geometry<?> findMarkedGeometry(Point point) {
        if (index == null) {
            return null;
        }
        // Example: a click at (10, 20) with shiftX 100, shiftY 50 and map height 600 becomes (110,
        // 20 - 50 - 600) = (110, -630).
        Point realPoint = new Point(point.x + map.getScreenShiftX(), point.y - map.getScreenShiftY() - map.getHeight());
        int width = map.getMarkerImage().getWidth();
        int height = map.getMarkerImage().getHeight();

        // Candidates are limited to markers inside the visible envelope, and the first one whose
        // marker box of the image's width and height contains the point is returned.
        List<Geometry<?>> result = index.query(map.getEnvelope());
        for (Geometry<?> geometry : result) {
            if (geometry.isMarkerContaintsPoint(realPoint, width, height)) {
                return  geometry;
            }
        }
        return null;
    }

    public boolean trySelectMarker(Point point) {
        Geometry<?> geometry = findMarkedGeometry(point);
        boolean isSelected = false;
        if ((geometry != null) && (geometry.getGeoObjectId() != null)) {
            // A fresh DAO manager is created for each lookup and closed after it.
            DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
            GeoObject geoObject = daoManager.findById(GeoObject.class, geometry.getGeoObjectId());
            // Only a Building selects the marker and opens its cards; any other type leaves the
            // result false.
            if (geoObject instanceof Building) {
                isSelected = true;
                getSearchComponent().expandAllCardsByBuilding((Building)geoObject);
            }
            daoManager.close();
        }
        return isSelected;
    }    
  
    public void setMap(JMap map) {
        this.map = map;
    }

    public JMap getMap() {
        return map;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }
    
}
