/*
 * Town types get the name and full-name lookups of TypeDao, nothing more.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.geoobject.TownType;

public interface TownTypeDao extends TypeDao<TownType> {
}
