/*
 * Moves and selects on the map in response to search results: it resolves organizations,
 * buildings, streets and points to a geometry or envelope, optionally widens the envelope by a
 * rate, and flies or jumps the map there. The enable flag and needEndSearch tie beginSearch, the
 * view methods and endSearch together, so endSearch resets the map only when no geometry was flown
 * to since the search began. lockView schedules a LockViewTask on the shared GUITimer that
 * re-frames the geometry until released. The map context, layer manager, style and DAO factory
 * come in through setters and must be set before the methods that read them.
 */
package ru.cyneza.geo.gui.components.search;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.BusinessGeometryLayer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationBusinessGeometry;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.render.JMap;

public class MapInteractor {

    /**
     * Period, with no initial delay, of the fixed-rate lock-view task.
     */
    private static final int VIEW_UPDATE = 150;
    private MapContext mapContext;
    /**
     * While false, mark, markByIds, beginSearch and the building and street views do nothing;
     * endSearch sets it back to true, so a disable lasts until the next endSearch.
     */
    private boolean enable = true;
    /**
     * Set by beginSearch and cleared by both flying viewGeometry variants; endSearch resets the
     * map only while it is still set.
     */
    private boolean needEndSearch;
    private LayerManager layerManager;
    private Style style;
    private DaoManagerFactory daoManagerFactory;
    /**
     * Non-null exactly while a view lock is active.
     */
    private LockViewTask lockViewTask;


    public JMap getMap() {
        return getMapContext().getMap();
    }

/*
 * Map interaction methods
 */

    public void viewOrganization(Organization organization) {
        // A DAO manager is opened for this one query and closed before the ids are collected.
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        List<OrganizationBusinessGeometry> organizationGeometries = dm.getOrganizationBusinessGeometryDao().findAllBuisnessGeometry(organization, 1);
        dm.close();
        List<Long> ids = new ArrayList<Long>(organizationGeometries.size());
        for (OrganizationBusinessGeometry og : organizationGeometries) {
            ids.add(og.getGeometryId());
        }
        viewHow2Go(organization, ids);
    }

    public void viewHow2Go(Organization organization, List<Long> geometryIds) {
        // Without a business layer the ids are dropped, but the building is still viewed; with
        // one, its old contents are replaced by these ids.
        BusinessGeometryLayer businessLayer = getMapContext().getOrganizationBusinessLayer();
        if (businessLayer != null) {
            businessLayer.removeAll();
            for (Long gId : geometryIds) {
                businessLayer.addElectedGeometry(gId);
            }
        }
        viewGeoobject(organization.getBuilding());
    }

    public void viewGeoobject(GeoObject building) {
        // Buildings are widened by the style's rate; streets pass 0, which skips widening and
        // frames the street's exact envelope.
        viewInner(building, getStyle().getSearchBuildingEnvelopeRate());
    }

    public void viewStreet(GeoObject street) {
        viewInner(street, 0);
    }

    public void mark(Collection<GeoObject> objects) {
        if (!isEnable()) {
            return;
        }
        getMap().getMarkerManager().mark(objects);
    }

    public void markByIds(Collection<Long> objects) {
        if (!isEnable()) {
            return;
        }
        getMap().getMarkerManager().markByIds(objects);
    }

    public void beginSearch() {
        if (!isEnable()) {
            return;
        }
        needEndSearch = true;
        if (getMapContext().getBusinessLayer() != null) {
            getMapContext().getBusinessLayer().removeAll();
        }
        getMap().getSelectionManager().withdrawAll();
        getMap().getMarkerManager().withdrawAll();
    }

    public void endSearch() {
        if (!isEnable()) {
            setEnable(true);
            return;
        }
        if (!needEndSearch) {
            return;
        }
        // Reached only when the search began while enabled and nothing has been flown to since.
        getMap().resetMap();
    }

    private void viewInner(GeoObject geoObject, double rate) {
        if (isEnable() && geoObject != null) {
            Geometry<?> found = null;
            // Lookup by geometry id comes first, then by geo-object id; if both are missing or
            // unmatched, found stays null and viewGeometry returns without effect.
            if (geoObject.getGeometryId() != null) {
                found = getLayerManager().findById(geoObject.getGeometryId());
            }
            if (found == null && geoObject.getId() != null) {
                found = getLayerManager().findByGeoObjectId(geoObject.getId());
            }
            viewGeometry(found, rate);
            return;
        }
    }

    public void viewGeometry(Geometry<?> geometry, double rate) {
        viewGeometry(geometry, rate, true);
    }

    public void viewGeometry(Geometry<?> geometry, double rate, boolean showInfo) {
        if (geometry == null) {
            return;
        }
        Envelope envelope = new Envelope(geometry.getJtsGeometry().getEnvelopeInternal());
        // A rate of zero or less keeps the raw bounding envelope.
        if (rate > 0) {
            envelope = getMap().convertEnvelopeByRate(envelope, rate);
        }

        // Clearing the flag stops a later endSearch from resetting the map away from this view.
        needEndSearch = false;
        // The withdraw and the new selection are made between begin and commit of the selection
        // manager.
        getMap().getSelectionManager().begin();
        getMap().getSelectionManager().withdrawAll();
        if (showInfo) {
            getMap().getSelectionManager().selectAndShowInfo(geometry, false);
        }
        getMap().getSelectionManager().commit();
        getMap().flyToEnvelope(envelope);
    }

    public void viewPoint(double x, double y, double rate, Runnable action) {
        // The point becomes a square of 0.01 either side; for example (10, 20) gives corners
        // (9.99, 19.99) and (10.01, 20.01) before any widening.
        Envelope envelope = new Envelope(new Coordinate(x - 0.01, y - 0.01), new Coordinate(x + 0.01, y + 0.01));

        if (rate > 0) {
            envelope = getMap().convertEnvelopeByRate(envelope, rate);
        }
        getMap().flyToEnvelope(envelope, action);
    }

    public void viewPointImmediatly(double x, double y, double rate) {
        // Does nothing
    }

    /**
     * Same steps as viewGeometry with info shown, but hands action to flyToEnvelope.
     */
    public void viewGeometry(Geometry<?> geometry, double rate, Runnable action) {
        if (geometry == null) {
            return;
        }
        Envelope envelope = new Envelope(geometry.getJtsGeometry().getEnvelopeInternal());
        if (rate > 0) {
            envelope = getMap().convertEnvelopeByRate(envelope, rate);
        }

        needEndSearch = false;
        getMap().getSelectionManager().begin();
        getMap().getSelectionManager().withdrawAll();

        getMap().getSelectionManager().selectAndShowInfo(geometry, false);

        getMap().getSelectionManager().commit();
        getMap().flyToEnvelope(envelope, action);
    }

    /**
     * Unlike viewGeometry it sets the envelope at once instead of flying and leaves needEndSearch
     * untouched; LockViewTask calls it on every change.
     */
    public void viewImmediatly(Geometry<?> geometry, double rate) {
        if (geometry == null) {
            return;
        }
        Envelope envelope = new Envelope(geometry.getJtsGeometry().getEnvelopeInternal());
        if (rate > 0) {
            envelope = getMap().convertEnvelopeByRate(envelope, rate);
        }

        getMap().getSelectionManager().begin();
        getMap().getSelectionManager().withdrawAll();

        getMap().getSelectionManager().selectAndShowInfo(geometry, false);

        getMap().getSelectionManager().commit();
        getMap().setEnvelope(envelope);
    }

    public boolean isLockView() {
        return lockViewTask != null;
    }

    public void lockView(Geometry<?> geometry, double rate) {
        // Any earlier lock is cancelled first, so only one task re-frames the view at a time.
        releaseLockView();
        lockViewTask = new LockViewTask(this, geometry, rate);
        GUITimer.getInstance().scheduleAtFixedRate(lockViewTask, 0, VIEW_UPDATE);
    }

    public void releaseLockView() {
        if (lockViewTask != null) {
            // Cancelling stops future runs, and clearing the field makes isLockView false.
            lockViewTask.cancel();
            lockViewTask = null;
        }
    }

/*
 * Accessors
 */

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }
}
