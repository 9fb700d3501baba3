/*
 * Picks the PageTitle for a page name and a WebTown from a PageTitleCacheByName, which covers the
 * page names given to the constructor. getPageTitle replaces that cache with a fresh one every
 * fifteen minutes.
 */
package ru.cyneza.geo.services.portal;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.List;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.models.portal.PageTitle;
import ru.cyneza.geo.services.impl.cache.PageTitleCacheByName;

public class TitlesService {

    private PageTitleCacheByName pagesCache;
    private DaoManager daoManager;
    private String[] pageNames;
    private Long lastUpdate;


    /**
     * 1000 * 60 * 15 = 900000 ms, which is fifteen minutes.
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 15;

    public TitlesService(DaoManager daoManager, String... pageNames) {

        this.pageNames = pageNames;
        this.daoManager = daoManager;

        pagesCache = new PageTitleCacheByName(daoManager, pageNames);
    }

    public PageTitle getPageTitle(String page, WebTown webTown) {
        // lastUpdate starts null, so the first call rebuilds the cache the constructor created.
        if (lastUpdate == null || System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL) {
            pagesCache = new PageTitleCacheByName(daoManager, pageNames);
            lastUpdate = System.currentTimeMillis();
        }

        return getCachedPageTitle(page, webTown);
    }

    /**
     * Prefers a title whose WebTown id equals the given town's id, and returns it at once. Failing
     * that, it falls back to the last title that has no WebTown. If there is neither, it returns a
     * new empty PageTitle.
     */
    private PageTitle getCachedPageTitle(String page, WebTown webTown) {
        List<PageTitle> pageTitles = pagesCache.get(page);

        PageTitle defaultPageTitle = new PageTitle();
        for (PageTitle pageTitle : pageTitles) {
            // webTown must be non-null whenever a title for this page has a WebTown.
            if (pageTitle.getWebTown() != null && pageTitle.getWebTown().getId().equals(webTown.getId())) {
                return pageTitle;
            } else if (pageTitle.getWebTown() == null) {
                defaultPageTitle = pageTitle;
            }
        }

        return defaultPageTitle;
    }
}
