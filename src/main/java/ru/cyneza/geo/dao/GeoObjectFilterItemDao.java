/*
 * Dao for GeoObjectFilterItem that redeclares the inherited no-argument removeAll without changing
 * its signature.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.GeoObjectFilterItem;

public interface GeoObjectFilterItemDao extends Dao<GeoObjectFilterItem> {
	@Override
	public void removeAll();
}
