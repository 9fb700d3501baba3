/*
 * Street types get the name and full-name lookups of TypeDao, nothing more.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.geoobject.StreetType;

public interface StreetTypeDao extends TypeDao<StreetType> {
}
