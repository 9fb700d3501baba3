/*
 * Caches page titles by page name: the initializer runs one PageTitle query per name given to the
 * constructor, matching the "page" property, and builds the starting map from the results. The
 * resolver runs the same query for a single key. Both anonymous classes capture the constructor's
 * DaoManager and names and hand them to the SimpleCache base.
 */
package ru.cyneza.geo.services.impl.cache;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.portal.PageTitle;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class PageTitleCacheByName extends SimpleCache<String, List<PageTitle>> {

    public PageTitleCacheByName(final DaoManager daoManager, final String... pageNames) {
        super(
            new SimpleCacheInitializer<String, List<PageTitle>>() {
                @Override
                public Map<String, List<PageTitle>> initialize() {
                    // Sized to the number of names. No names gives an empty map, and a repeated
                    // name just overwrites its entry with the same query result.
                    Map<String, List<PageTitle>> cacheMap = new HashMap<String, List<PageTitle>>(pageNames.length);
                    for (String pageName : pageNames) {
                        List<PageTitle> pageTitles = daoManager.getGenericDao()
                                                          .findAllByProperty(PageTitle.class,
                                                          "page",
                                                          pageName);
                        // Stores the list whatever its size, including an empty list, unlike the
                        // resolver below.
                        cacheMap.put(pageName, pageTitles);
                    }
                    return cacheMap;
                }
            },
            new SimpleCacheKeyResolver<String, List<PageTitle>>() {
                @Override
                public List<PageTitle> resolve(String key) {
                    List<PageTitle> pageTitles = daoManager.getGenericDao()
                                                     .findAllByProperty(PageTitle.class, "page", key);
                    // Only a single match counts as resolved: zero titles or two or more titles
                    // for the key both give null.
                    if (pageTitles.size() == 1) {
                        return pageTitles;
                    } else {
                        return null;
                    }
                }
            });
    }
}
