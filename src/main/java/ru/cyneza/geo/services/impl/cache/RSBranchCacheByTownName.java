/*
 * Caches branches by town name without preloading anything. The initializer returns an empty map,
 * so every entry comes from the resolver. The resolver does a two-step lookup: the town by name
 * through TownDao, then the branch by that town's id through RSBranchDao.
 */
package ru.cyneza.geo.services.impl.cache;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

import ru.cyneza.geo.dao.RSBranchDao;
import ru.cyneza.geo.dao.TownDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class RSBranchCacheByTownName extends SimpleCache<String, RSBranch> {

    public RSBranchCacheByTownName(final DaoManager daoManager) {
        super(
            new CacheInitializer(),
            new KeyResolver(daoManager));
    }

    /**
     * Starts the cache empty: it returns a new mutable HashMap with no entries.
     */
    private static class CacheInitializer implements SimpleCacheInitializer<String, RSBranch> {
        @Override
        public Map<String, RSBranch> initialize() {
            return new HashMap<String, RSBranch>();
        }
    }

    /**
     * Holds its own DaoManager reference because, as a static nested class, it cannot see the
     * constructor's parameter.
     */
    private static class KeyResolver implements SimpleCacheKeyResolver<String, RSBranch> {
        private final DaoManager daoManager;

        public KeyResolver(DaoManager daoManager) {
            this.daoManager = daoManager;
        }

        @Override
        public RSBranch resolve(String key) {
            Town townByName = daoManager.getDao(TownDao.class).findByName(key);
            // An unknown town name gives null without querying branches. A known town with no
            // branch gives whatever findByTown returns.
            if (townByName != null) {
                return daoManager.getDao(RSBranchDao.class).findByTown(townByName.getId());
            }else {
                return null;
            }
        }
    }
}
