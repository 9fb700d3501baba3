/*
 * Caches one branch per main town id. The initializer loads every RSBranch in one query and keys
 * each by its main town's id. The resolver looks up a single id through the "mainTown.id" property
 * path.
 */
package ru.cyneza.geo.services.impl.cache;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class RSBranchCacheByMainTownId extends SimpleCache<Long, RSBranch> {
    public RSBranchCacheByMainTownId(final DaoManager daoManager) {
        super(
            new SimpleCacheInitializer<Long, RSBranch>() {
                @Override
                public Map<Long, RSBranch> initialize() {
                    List<RSBranch> all = daoManager.getGenericDao().findAll(RSBranch.class);
                    // If two branches share a main town, the later one in the list replaces the
                    // earlier one here.
                    Map<Long, RSBranch> cacheMap = new HashMap<Long, RSBranch>(all.size());
                    for (RSBranch branch : all) {
                        cacheMap.put(branch.getMainTown().getId(), branch);
                    }
                    return cacheMap;
                }
            },
            new SimpleCacheKeyResolver<Long, RSBranch>() {
                @Override
                public RSBranch resolve(Long key) {
                    List<RSBranch> allByProperty = daoManager.getGenericDao().findAllByProperty(RSBranch.class, "mainTown.id", key);
                    // No branch for the town gives null. When several match, the first row the
                    // query returns is used.
                    if (allByProperty.size() == 0) {
                        return null;
                    } else {
                        return allByProperty.get(0);
                    }
                }
            });
    }
}
