/*
 * Caches every WebTown by its id. The initializer loads all rows in one query and keys them by
 * getId(). The resolver fetches a single town with findById, which covers ids added after the
 * initial load.
 */
package ru.cyneza.geo.services.impl.cache;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class WebTownCacheById extends SimpleCache<Long, WebTown> {
    public WebTownCacheById(final DaoManager daoManager) {
        super(
            new SimpleCacheInitializer<Long, WebTown>() {
                @Override
                public Map<Long, WebTown> initialize() {
                    List<WebTown> all = daoManager.getGenericDao().findAll(WebTown.class);
                    Map<Long, WebTown> cacheMap = new HashMap<Long, WebTown>(all.size());
                    for (WebTown webTown : all) {
                        cacheMap.put(webTown.getId(), webTown);
                    }
                    return cacheMap;
                }
            },
            new SimpleCacheKeyResolver<Long, WebTown>() {
                @Override
                public WebTown resolve(Long key) {
                    // Returns findById's result unchanged, including its result when no row has
                    // that id.
                    return daoManager.getGenericDao().findById(WebTown.class, key);
                }
            });
    }
}
