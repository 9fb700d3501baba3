/*
 * Connects the Swing search UI to a background SearchThread and also manages the organization
 * favorites list. The constructor creates the thread and a SearchItemFactory built from the
 * settings, and it shares the factory with the thread. The setters pass panels, the map
 * interactor, the DAO factory and the map context on to that thread. Spring calls
 * afterPropertiesSet after injecting these, and that call starts the thread. Each newSearch call
 * then cancels whatever search is running and hands the thread a new strategy.
 */
package ru.cyneza.geo.gui.components.search.manager;

import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.components.search.JResultPanel;
import ru.cyneza.geo.gui.components.search.JSearchPanel;
import ru.cyneza.geo.gui.components.search.MapInteractor;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.items.SearchItemFactory;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.OrganizationFavoritesManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.search.strategy.SearchStrategy;

/**
 * Класс стартует поток {@link SearchThread}, отвечающий за поиск.
 * 
 */
public class SearchManager implements InitializingBean {

    /**
     * Can stay null; isFavorite and getFavoritesCount then report nothing, while add, remove and
     * clear call it directly.
     */
    private OrganizationFavoritesManager favorites;

    private JResultPanel resultPanel;
    private MapInteractor mapInteractor;

    private SearchItemFactory searchItemFactory;
    private SearchThread searchThread;

    /**
     * Lock for newSearch, so concurrent callers cannot interleave one call's cancel with another
     * call's strategy hand-off.
     */
    protected Object searchMarker = new Object();

    /**
     * The thread is only created here and is not started until afterPropertiesSet.
     */
    public SearchManager(SettingsManager settingsManager) {
        searchThread = new SearchThread();

        searchItemFactory = new SearchItemFactory();

        searchItemFactory.setSettingsManager(settingsManager);

        searchThread.setSearchItemFactory(searchItemFactory);
    }

    public void setSearchPanel(JSearchPanel searchPanel) {
        searchThread.setSearchPanel(searchPanel);
    }

    public void setResultPanel(JResultPanel resultPanel) {
        searchThread.setResultPanel(resultPanel);
        // Kept here as well because clearFavorites empties the card list through it.
        this.resultPanel = resultPanel;
    }

    public void newSearch(SearchStrategy searcher) {

        synchronized (searchMarker) {

            // Cancelling first raises the thread's cancel flag and closes the old strategy; the
            // thread clears that flag when it picks up the new search, so the flag does not stop
            // the new search.
            searchThread.cancle();
            searchThread.newSearch(searcher);

        }
    }

    /**
     * Добавляет организацию в список избранных
     * 
     * @param organization
     *            - необходимая организация.
     */
    public void addToFavorite(Organization organization) {

        favorites.add(organization);

    }

    /**
     * Проверяет является ли организация избраной.
     * 
     * @param organization
     * @return
     */
    public boolean isFavorite(Organization organization) {

        if (favorites != null) {
            return favorites.isFavorite(organization);
        }

        // With no favorites manager set, every organization counts as not favorite.
        return false;
    }

    public int getFavoritesCount() {

        if (favorites != null)
            return favorites.getFavoritesCount();

        return 0;

    }

    /**
     * Удаляет организацию из списка избранных
     * 
     * @param organization
     *            - указанная организация.
     */
    public void removeFavorite(Organization organization) {

        favorites.remove(organization);

    }

    /**
     * удаляет все организации из списка избранных.
     */
    public void clearFavorites() {

        favorites.removeAll();
        // resultPanel must already be set here, since it is dereferenced without a check.
        resultPanel.clearCardsList();

    }

    public void setMapInteractor(MapInteractor mapInteractor) {

        this.mapInteractor = mapInteractor;
        searchThread.setMapInteractor(mapInteractor);

    }

    public MapInteractor getMapInteractor() {

        return mapInteractor;

    }

    /**
     * Установка класса, для отправки месседжей в панель поиска.
     * 
     * @param searchComponent
     *            - указанный класс.
     */
    public void setSearchComponent(SearchComponent searchComponent) {

        searchThread.setSearchComponent(searchComponent);

    }

    public void setFavorites(OrganizationFavoritesManager favorites) {

        this.favorites = favorites;

    }

    public OrganizationFavoritesManager getFavorites() {

        return favorites;

    }

    public void setStyle(Style style) {
        searchItemFactory.setStyle(style);
    }

    public void setDaoManagerFactory(DaoManagerFactory dmf) {
        searchThread.setDaoManagerFactory(dmf);
    }

    public void setMapContext(MapContext context) {
        searchThread.setMapContext(context);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Starts the polling loop, which from then on waits for newSearch to raise its flag.
        searchThread.start();
    }

}
