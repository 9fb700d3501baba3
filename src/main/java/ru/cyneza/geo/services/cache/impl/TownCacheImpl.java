/*
 * Serves towns from a SimpleCache keyed by a TownName that holds a lower-cased name and a town
 * type. The initializer preloads every town returned by TownDao.findAll, and the resolver queries
 * TownDao for a single key. findByNameAndType lower-cases the name the same way the initializer
 * does, so a preloaded entry can be found whatever the caller's letter case.
 */
package ru.cyneza.geo.services.cache.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.TownDao;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.TownType;
import ru.cyneza.geo.services.cache.TownCache;
import ru.cyneza.geo.services.parser.TownName;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class TownCacheImpl implements TownCache {

    private final DaoManager daoManager;
    private SimpleCache<TownName, Town> townCache;

    public TownCacheImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
        // Called last, after daoManager is assigned, because both callbacks built here read that
        // field.
        initTownCache();
    }

    private void initTownCache() {
        this.townCache = new SimpleCache<TownName, Town>(new SimpleCacheInitializer<TownName, Town>() {

            @Override
            public Map<TownName, Town> initialize() {
                List<Town> towns = daoManager.getDao(TownDao.class).findAll();
                Map<TownName, Town> result = new HashMap<TownName, Town>();

                for (Town town : towns) {
                    // Towns with a null name are skipped, since lower-casing them would throw.
                    if ((town != null) && (town.getName() != null)) {
                        TownName townName = new TownName("");
                        townName.setName(town.getName().toLowerCase());
                        townName.setTownType(town.getType());
                        // Keeps the first town stored under an equal key; later towns with an
                        // equal key are skipped.
                        if (result.get(townName) == null) {
                            result.put(townName, town);
                        }
                    }
                }
                return result;
            }

        }, new SimpleCacheKeyResolver<TownName, Town>() {

            @Override
            public Town resolve(final TownName key) {
                if ((key != null) && (key.getName() != null)) {
                    // A key without a town type is looked up by name alone.
                    if (key.getTownType() == null) {
                        return daoManager.getDao(TownDao.class).findByName(key.getName());
                    } else {
                        return daoManager.getDao(TownDao.class).findByNameAndType(key.getName(), key.getTownType());
                    }
                }
                return null;
            }

        });
    }

    @Override
    public Town findByNameAndType(String name, TownType type) {
        // Null or empty names return null without touching the cache.
        if ((name != null) && (!name.equals(""))) {
            TownName townName = new TownName("");
            townName.setName(name.toLowerCase());
            townName.setTownType(type);
            return townCache.get(townName);
        } else {
            return null;
        }
    }

}
