/*
 * Runs searches on a daemon thread that polls every 10 ms for a search flag set by newSearch. When
 * the flag is set, it queues a UI reset on the Swing event thread and creates a fresh DAO manager.
 * It then applies the radius-search geometry filter, executes the strategy and posts one result
 * card per organization. searchDone then focuses the map on the found building or street, shows
 * either a message or suggestion items, marks buildings and ends the search on the panels. A
 * volatile cancel flag, set by cancle, is checked between these steps so that a replaced search
 * stops early. All Swing changes go through invokeLater.
 */
package ru.cyneza.geo.gui.components.search.manager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.gui.components.search.JResultPanel;
import ru.cyneza.geo.gui.components.search.JSearchPanel;
import ru.cyneza.geo.gui.components.search.MapInteractor;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.items.SearchItem;
import ru.cyneza.geo.gui.components.search.items.SearchItemFactory;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.render.mapmouselisteners.RadiusSearcherMapInstrument;
import ru.cyneza.geo.search.SearchUtils;
import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.search.strategy.SearchStrategy;

/**
 * Класс, отвечающий за поиск организаций в БД и отображение их на панели.
 * 
 */
public class SearchThread extends Thread {

    private static final Logger logger = LoggerFactory.getLogger(SearchThread.class);

    /**
     * Limit passed to SearchUtils.cutAndSortOrganizations, so at most this many cards are meant to
     * be posted per search.
     */
    private static final int MAX_COUNT = 500;

    /**
     * Volatile because newSearch writes it from another thread and run reads it.
     */
    protected volatile SearchStrategy searcher;

    protected DaoManagerFactory daoManagerFactory;

    protected Object marker;
    protected JResultPanel resultPanel;
    protected JSearchPanel searchPanel;
    protected SearchComponent searchComponent;
    protected SearchItemFactory searchItemFactory;
    protected MapContext mapContext;

    /**
     * Replaced at the start of every search; searchDone uses it for findById lookups after the
     * strategy finishes.
     */
    private DaoManagerDesktop activeDaoManager;

    /**
     * Set by cancle and cleared when a new search is picked up; checked after execute, before each
     * card and inside the loops in searchDone.
     */
    private volatile boolean cancled;

    private volatile boolean newSearch;

    private MapInteractor mapInteractor;

    public SearchThread() {
        super();

        setName("4geo search");
        // As a daemon, this endless loop does not keep the JVM running.
        setDaemon(true);
        setPriority(MAX_PRIORITY);

        marker = new Object();
        newSearch = false;
    }

    public void run() {

        while (true) {

            if (newSearch) {
                // Both flags are reset before the work starts, so a newSearch call arriving
                // mid-search sets the flag again and is run on the next pass.
                newSearch = false;
                cancled = false;
  
                try {

                    beginSearch();

                    // A local copy keeps this pass on one strategy even if newSearch replaces the
                    // field meanwhile.
                    final SearchStrategy strategy = searcher;
                    strategy.setDaoManager(getActiveDaoManager());
                    applyGeometryFilter(strategy);

                    SearchResult searchResult = strategy.execute();

                    // A cancelled search skips its cards and searchDone, and the loop returns to
                    // the flag check.
                    if (cancled) {
                        continue;
                    }
                    
                    for (Organization org : SearchUtils.cutAndSortOrganizations(searchResult.getOrganizations(), MAX_COUNT)) {

                        if (cancled) {
                            break;
                        }

                        // Each card is a separate event-thread task; invokeLater runs tasks in
                        // order, so the reset queued in beginSearch comes before these cards.
                        addCard(marker, org);

                    }

                    searchDone(searchResult);

                }
                catch (Exception e) {
                    // Any failure is logged and the loop keeps polling; searchDone is not called
                    // for that search.
                    logger.error("Error during search.\nException: {}", e);
                }

            }
            else {
                try {
                    // An interrupt during the sleep ends the thread by returning from run.
                    sleep(10);
                }
                catch (Exception e) {
                    return;
                }

            }
        }
    }

    /**
     * Подготавливает панели к новому поиску и создаёт DAO-менеджер.
     */
    private void beginSearch() {

        // Only queued, so the panels may be reset after the DAO manager is created and the search
        // has begun.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getResultPanel().clearCardsList();
                getResultPanel().setResultMessagePanel(null);
                getResultPanel().beginSearch();
                getSearchPanel().beginSearch();
                getMapInteractor().beginSearch();
            }
        });

        createDaoManager();
    }

    /**
     * Метод, отвечающий за создание DAO-менеджера для последующего взаимодейсвтия с БД.
     */
    private void createDaoManager() {
        activeDaoManager = daoManagerFactory.createDaoManager();
    }

    public DaoManagerDesktop getActiveDaoManager() {
        return activeDaoManager;
    }

    /**
     * Применяет к поиску фильтр по геометрии инструмента радиусного поиска.
     * 
     * @param strategy
     *            - стратегия поиска.
     */
    private void applyGeometryFilter(SearchStrategy strategy) {

        // Precondition: setDaoManager has already been called on the strategy, as run does just
        // before this.
        DaoManager daoManager = strategy.getDaoManager();
        OrganizationDao organizationDao = daoManager.getOrganizationDao();

        // Without a map context the DAO's geometry-filter setting is left unchanged.
        if (getMapContext() != null) {

            RadiusSearcherMapInstrument instrument = getMapContext().getMap().getMapInstruments().getRadiusSearcher();

            if (instrument != null) {

                // The filter flag follows the instrument's enabled state, but geometry is prepared
                // only when isSearchEnable is true; the cast relies on run having given the
                // strategy the desktop DAO manager.
                organizationDao.setApplyGeometryFilter(instrument.isEnabled());

                if (instrument.isSearchEnable()) {
                    instrument.prepareGeometryFilter((DaoManagerDesktop) daoManager);
                }

            }
        }
    }

    private MapContext getMapContext() {

        return mapContext;

    }

    /**
     * "Рисует" на панели все найденные организации.
     * 
     * @param marker
     *            - маркер.
     * @param organization
     *            - найденная организация.
     */
    private void addCard(final Object marker, final Organization organization) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                // Catching Throwable logs a failed card without passing the error to the event
                // thread.
                try {
                    getResultPanel().addOrganization(organization);
                }
                catch (Throwable t) {
                    logger.error(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Данный метод вызывается после поиска организации.
     * 
     * @param searchResult
     *            - результат поиска.
     */
    protected void searchDone(final SearchResult searchResult) {

        // A null or cancelled result skips the map and message updates, but the final block below
        // is still queued to end the search on the panels.
        if (searchResult != null && !cancled) {
            if (searchResult.getType() == SearchResult.SearchType.BUILDING) {

                // For a building result with exactly one organization, the map shows that
                // organization; otherwise it shows the geo object looked up by the result's id, if
                // one is found.
                if (searchResult.getOrganizations().size() == 1) {
                    final Organization organization = searchResult.getOrganizations().get(0);
                    organization.getBuilding();
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            getMapInteractor().viewOrganization(organization);
                        }
                    });
                }
                else {
                    
                    final GeoObject geoobject = activeDaoManager.findById(GeoObject.class, searchResult.getGeoObjectId());
                    if (geoobject != null) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                getMapInteractor().viewGeoobject(geoobject);
                            }
                        });
                    }
                }

            }

            if (searchResult.getType() == SearchResult.SearchType.STREET) {
                // The lookup runs on this thread; only the found street is handed to the event
                // thread.
                final Street street = activeDaoManager.findById(Street.class, searchResult.getGeoObjectId());

                if (street != null) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            getMapInteractor().viewStreet(street);
                        }
                    });
                }
                


            }

            // A non-blank result message is shown instead of the suggestion list; the suggestions
            // are otherwise built here and posted as one list.
            if (StringUtils.isNotBlank(searchResult.getResultMessage())) {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getSearchComponent().setInfoMessage(searchResult.getResultMessage());
                    }
                });

            }
            else {
                final List<SearchItem> items = new ArrayList<SearchItem>();

                for (Object o : searchResult.getPossibilitys()) {

                    SearchItem item = getSearchItemFactory().getItem(o);
                    items.add(item);

                    // Returning here skips building marks and the final panel block as well.
                    if (cancled) {
                        return;
                    }
                }

                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        getSearchComponent().setPossiblyPanel(items);
                    }
                });
            }

            final List<Long> geoIds = new ArrayList<Long>();

            for (Organization o : searchResult.getOrganizations()) {

                // Organizations with a negative id add no building id; for ids 5, -1 and 7, only
                // the building ids of the first and third are collected.
                if (o.getId() >= 0) {
                    geoIds.add(o.getBuildingId());

                    if (cancled) {
                        return;
                    }
                }
            }

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getMapInteractor().markByIds(geoIds);
                    getMapInteractor().endSearch();
                }
            });

        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                // When exactly one card was added, it is toggled open, and then both panels end
                // the search.
                if (getResultPanel().getCardCount() == 1) {
                    getResultPanel().getCard(0).toggleCard();
                }
                getResultPanel().repaint();
                getResultPanel().endSearch();
                getSearchPanel().endSearch();
            }
        });
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    /**
     * Устанавливается класс, ответственный за поиск в БД.
     * 
     * @param searcher
     *            - указанный класс.
     */
    public void setSearcher(SearchStrategy searcher) {
        // Only replaces the strategy; nothing runs until newSearch raises the flag.
        this.searcher = searcher;
    }

    public JResultPanel getResultPanel() {
        return resultPanel;
    }

    private MapInteractor getMapInteractor() {
        return mapInteractor;
    }

    public JSearchPanel getSearchPanel() {
        return searchPanel;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public SearchItemFactory getSearchItemFactory() {
        return searchItemFactory;
    }

    /*
     * Methods for search control
     */

    public void cancle() {
        // The flag is set before the strategy is closed, so run sees the cancellation as soon as
        // execute returns; searcher is null before the first search.
        cancled = true;

        if (searcher != null) {
            searcher.close();
        }

    }

    public void newSearch(SearchStrategy searcher) {
        // The strategy is assigned before the flag is raised, so run reads the new strategy once
        // it sees the flag.
        this.searcher = searcher;
        newSearch = true;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;

    }

    public void setResultPanel(JResultPanel resultPanel) {
        this.resultPanel = resultPanel;

    }

    public void setSearchItemFactory(SearchItemFactory searchItemFactory) {
        this.searchItemFactory = searchItemFactory;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;

    }

    public void setSearchPanel(JSearchPanel searchPanel) {
        this.searchPanel = searchPanel;

    }

    public void setMapInteractor(MapInteractor mapInteractor) {
        this.mapInteractor = mapInteractor;
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
    }

}
