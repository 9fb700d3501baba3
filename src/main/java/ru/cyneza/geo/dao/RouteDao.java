/*
 * Declares route data access with a name lookup narrowed to a Route subclass.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.geoobject.route.Route;

public interface RouteDao extends Dao<Route> {
	Route findByName(Class<? extends Route> clazz, String name);
}
