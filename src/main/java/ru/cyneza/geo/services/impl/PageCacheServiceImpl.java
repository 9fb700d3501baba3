/*
 * Serves page sources by URL, keeping them in an in-memory map when caching is on. Page names
 * resolve to URLs through the portal's configured name-to-URL map. On a cache miss the page is
 * read from the file cache, or, if that key is absent, loaded over the network by the page
 * distributor, and then stored. With caching off, every request goes straight to the distributor.
 * refreshCache re-fetches only entries already in the map, so it never adds new pages.
 */
package ru.cyneza.geo.services.impl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.FileCache;
import ru.cyneza.geo.services.KeyNotFoundException;
import ru.cyneza.geo.services.PageCacheService;
import ru.cyneza.geo.services.PageDistributor;
import ru.cyneza.geo.services.PortalConstants;

public class PageCacheServiceImpl implements PageCacheService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PageCacheServiceImpl.class);

    private final boolean useCache;
    private final PortalConstants portalConstants;
    private final PageDistributor pageDistributor;
    /**
     * Page URL to page source, filled lazily on first request and overwritten only by a successful
     * load.
     */
    private final ConcurrentMap<String, String> pagePool;
    private final FileCache fileCache;

    public PageCacheServiceImpl(boolean useCache, PortalConstants portalConstants, PageDistributor pageDistributor, FileCache fileCache) {
        this.portalConstants = portalConstants;
        this.pageDistributor = pageDistributor;
        this.fileCache = fileCache;
        this.useCache = useCache;
        this.pagePool = new ConcurrentHashMap<String, String>();
    }

    @Override
    public void refreshCache() {
        // For each configured name, re-caches pool entries whose key ends with that name's URL; a
        // page never requested yet has no entry and is skipped.
        for (String pageName : this.portalConstants.getCache().keySet()) {
            this.cachePagesWithPrefix(this.portalConstants.getCache().get(pageName));
        }
    }

    @Override
    public synchronized void cachePage(String pageUrl) {
        String pageSource;
        try {
            // Only a KeyNotFoundException falls through to a network load; the file cache always
            // gets the first try.
            pageSource = fileCache.get(pageUrl);
        } catch (KeyNotFoundException e) {
            LOGGER.debug("Key not found in file cache" + e.getMessage());
            pageSource = this.pageDistributor.loadPageFromUrl(pageUrl);
        }
        // a failed load keeps the page cached before, if any
        if (pageSource == null) return;
        synchronized (pagePool) {
            this.pagePool.put(pageUrl,pageSource);
        }
    }

    @Override
    public synchronized void cachePagesWithPrefix(String prefixUrl) {
        Set<String> keys = new HashSet<>();
        synchronized (pagePool) {
            // This is a live view of the map's keys rather than a copy, so an entry added during
            // the loop below may or may not be visited.
            keys = pagePool.keySet();
        }
        for (String key : keys) {
            if (key.endsWith(prefixUrl)) {
                this.cachePage(key);
            }
        }
    }

    @Override
    public String getPageWithoutCache(String pageUrl) {
        return pageDistributor.loadPageFromUrl(pageUrl);
    }

    @Override
    public String getTownPage(WebTown webTown, String pageName) {
        final String url = "http://" + webTown.getDomainName() + "." + this.getPageUrlByName(pageName);
        if (this.useCache) return this.getPageOrReload(url);
        return getPageWithoutCache(url);
    }

    @Override
    public String getPage(String pageName) {
        final String url = this.getPageUrlByName(pageName);
        if (this.useCache) return this.getPageOrReload(url);
        return getPageWithoutCache(url);
    }

    @Override
    public String getPage(String pageName, String params) {
        // params is appended as is, so it must carry its own separator, such as a leading ?.
        final String url = this.getPageUrlByName(pageName) + params;
        if (this.useCache) return this.getPageOrReload(url);
        return getPageWithoutCache(url);
    }

    @Override
    public String getPageByUrl(String pageUrl) {
        if (this.useCache) return this.getPageOrReload(pageUrl);
        return getPageWithoutCache(pageUrl);
    }

    private String getPageOrReload(String url){
        String pageSource = null;
        // A null URL, as from an unconfigured page name, returns null without any load.
        if (url != null) {
            pageSource = pagePool.get(url);
            if (pageSource == null) {
                // A miss loads and stores the page, then reads it back; if the load failed nothing
                // was stored and null comes back.
                cachePage(url);
                return pagePool.get(url);
            }
        }
        return pageSource;
    }

    private String getPageUrlByName(final String pageName) {
        return this.portalConstants.getCache().get(pageName);
    }

    public Map<String, String> getPagePool() {
        return pagePool;
    }

    public PageDistributor getPageDistributor() {
        return pageDistributor;
    }

    public boolean isUseCache() {
        return useCache;
    }
}
