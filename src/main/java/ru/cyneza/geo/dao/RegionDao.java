/*
 * Declares region data access with a single lookup by region name.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.geoobject.Region;

public interface RegionDao extends Dao<Region> {
    Region findByName(String regionName);
}
