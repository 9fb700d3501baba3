/*
 * Runs estate searches against a remote estate service and turns each response into a desktop
 * estate card whose building comes from the local store. A search calls the service, then
 * buildEstateList pairs each response with a Building found by id, loads its related address
 * objects through lazyInit and adds the card to the search component's result list. Responses
 * whose building is not in the local store are dropped. Favorites are handled by
 * EstateFavoritesManager, and openFavorites fills the result panel from locally stored estates
 * instead. The DAO factory, search component and result panel are set through setters after
 * construction and must be in place before the methods that use them run.
 */
package ru.cyneza.geo.managers;

import java.net.MalformedURLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.components.search.JEstateResultPanel;
import ru.cyneza.geo.gui.components.search.JEstateSearchPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.plugin.estate.EstateAdditionalResponse;
import ru.cyneza.plugin.estate.EstateCurrency;
import ru.cyneza.plugin.estate.EstateOrderType;
import ru.cyneza.plugin.estate.EstateResponse;
import ru.cyneza.plugin.estate.EstateRoomType;
import ru.cyneza.plugin.estate.EstateService;
import ru.cyneza.plugin.estate.EstateType;

public class EstateSearchManager {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Source of the result list that buildEstateList fills; set through setSearchPlugin or
     * setSearchComponent, which both write this field.
     */
    private SearchComponent searchComponent;
    /**
     * Panel that openFavorites, clearFavorites and cleareResults clear and fill directly, unlike
     * searches, which go through searchComponent.
     */
    private JEstateResultPanel estateResultPanel;
    private JEstateSearchPanel estateSearchPanel;
    /**
     * Null when the proxy could not be built; the search and additional-info methods then return
     * without doing anything.
     */
    private EstateService estateService;
    private EstateFavoritesManager favorites;
    /**
     * Not set by the constructor; it must be supplied before searches or openFavorites run, since
     * both open a DAO manager from it.
     */
    private DaoManagerFactory daoManagerFactory;
    private HessianServiceManager hessianServiceManager;

    /**
     * Creates the estate proxy once; a malformed service URL is logged and leaves estateService
     * null rather than failing construction.
     */
    public EstateSearchManager(EstateFavoritesManager favorites, HessianServiceManager hessianServiceManager) {
        setFavorites(favorites);
        setHessianServiceManager(hessianServiceManager);

        try {
            estateService = getHessianServiceManager().getEstateService();
        } catch (MalformedURLException e) {
            logger.error(e.getMessage(), e);
        }
    }

    public void findEstate(final EstateOrderType orderType,
                           final EstateType estateType,
                           final float priceStart,
                           final float priceEnd,
                           final EstateCurrency currency,
                           final EstateRoomType estateRoomType,
                           final Long country,
                           final Long town,
                           final Long region) {

        if (estateService == null) return;
        try {
            // The service takes a street, a district and a city: no street is chosen here, the
            // region is the district and the town the city.
            List<EstateResponse> response = estateService.findEstate(orderType, estateType, priceStart, priceEnd,
                    currency, estateRoomType, null, region, town);

            buildEstateList(response);

        } catch (Exception e) {
            // A failure in the remote call or outside the per-item loop is logged with its message
            // only; cards added before the failure stay, and the caller is not told.
            logger.error("Сервер недоступен " + e.getMessage());
        }
    }

    /**
     * Same flow as findEstate, with the server selecting estates by organization id.
     */
    public void findEstateByOrganization(final Long organizationId) {

        if (estateService == null) return;
        try {
            List<EstateResponse> response = estateService.findEstateByOrganization(organizationId);

            buildEstateList(response);

        } catch (Exception e) {
            logger.error("Сервер недоступен " + e.getMessage());
        }
    }

    /**
     * Opens one DAO manager for the whole list. An exception for one response is logged and the
     * loop moves on, so one bad entry does not stop the rest. An empty list still opens and closes
     * the manager.
     */
    private void buildEstateList(List<EstateResponse> response) {
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        dm.getOrganizationDao();

        for (int i = 0; i < response.size(); i++) {
            try {
                EstateDesktop estate = new EstateDesktop(response.get(i));
                Building building = dm.findById(Building.class, estate.getEstateResponse().getBuildingId());

                // Estates whose building id is not found locally are silently left out of the
                // results.
                if (building != null){
                    lazyInit(building);
                    estate.setBuilding(building);
                    searchComponent.getEstateResult().addEstate(estate);
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        // Reached only when no exception escapes the loop; per-item failures are caught inside it.
        dm.close();
    }

    /**
     * Calls these getters only for their effect and discards the results, while the DAO manager
     * that loaded the building is still open, so data they fetch on demand is in place before
     * close. The district is optional, hence the null check before reading its name.
     */
    private void lazyInit(Building building) {
        building.getStreet();
        building.getTown();
        building.getRegion();
        if (building.getDistrict() != null){
            building.getDistrict().getName();
        }
    }

    /**
     * Fetches extra details by the estate's server-side id and attaches them plus the matching
     * local Organization. If the remote call fails the estate is left as it was; an organization
     * not found locally is stored as null.
     */
    public void loadAdditionalInfoFor(EstateDesktop estate) {
        if (estateService == null) return;
        EstateAdditionalResponse response;
        try {
            response = estateService.getEstateAdditionalInfo(estate.getEstateResponse().getEstateId());

        } catch (Exception e) {
            logger.error("Сервер недоступен " + e.getMessage());
            return;
        }

        DaoManagerDesktop daoManager = daoManagerFactory.createDaoManager();

        estate.setEstateAdditionalResponse(response);

        Organization organization = daoManager.findById(Organization.class, response.getOrganizationId());
        estate.setOrganization(organization);

        daoManager.close();
    }

    /**
     * Passes the estate's server-side id to the service and returns its strings unchanged.
     */
    public String[] getPhotosThumbnail(EstateDesktop estate){
        return estateService.getPhotosThumbnail(estate.getEstateResponse().getEstateId());
    }

    public String getPhoto(EstateDesktop estate, Integer photoNumber){
        return estateService.getPhoto(estate.getEstateResponse().getEstateId(), photoNumber);
    }

    public void cleareResults() {
        estateResultPanel.clearCardsList();
    }

    public SearchComponent getSearchPlugin() {
        return searchComponent;
    }

    public void setSearchPlugin(SearchComponent searchPlugin) {
        this.searchComponent = searchPlugin;
    }

    public JEstateResultPanel getEstateResultPanel() {
        return estateResultPanel;
    }

    public void setEstateResultPanel(JEstateResultPanel estateResultPanel) {
        this.estateResultPanel = estateResultPanel;
    }

    public JEstateSearchPanel getEstateSearchPanel() {
        return estateSearchPanel;
    }

    public void setEstateSearchPanel(JEstateSearchPanel estateSearchPanel) {
        this.estateSearchPanel = estateSearchPanel;
    }

    public void addToFavorite(EstateDesktop estate){
        favorites.saveAsFavorite(estate);
    }

    public boolean isFavorite(EstateDesktop favorite){
        return favorites.isFavorite(favorite);
    }

    public void removeFavorite(EstateDesktop favorite) {
        favorites.removeFavorite(favorite);
    }

    public int getFavoritesCount() {
        return favorites.getFavoritesCount();
    }

    /**
     * Shows favorites from the local store rather than the server: each stored EstateDesktop is
     * loaded, its building touched through lazyInit while the DAO manager is open, and the estate
     * added straight to the result panel.
     */
    public void openFavorites() {
        estateResultPanel.clearCardsList();
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        List<EstateDesktop> estates = dm.findAll(EstateDesktop.class);
        for (EstateDesktop e : estates){
            lazyInit(e.getBuilding());
            estateResultPanel.addEstate(e);
        }
        dm.close();
    }

    /**
     * Empties both the stored favorites and the panel, so the panel does not keep showing removed
     * cards.
     */
    public void clearFavorites() {
        favorites.removeAll();
        estateResultPanel.clearCardsList();
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public EstateFavoritesManager getFavorites() {
        return favorites;
    }

    public void setFavorites(EstateFavoritesManager favorites) {
        this.favorites = favorites;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public void setHessianServiceManager(HessianServiceManager hessianServiceManager) {
        this.hessianServiceManager = hessianServiceManager;
    }

    public HessianServiceManager getHessianServiceManager() {
        return hessianServiceManager;
    }
}
