/*
 * Maps an id to a geo object; GeometryService treats null as missing.
 */
package ru.cyneza.geo.geom.services;

import ru.cyneza.geo.models.geoobject.GeoObject;

public interface GeoobjectResolver {

	GeoObject resolve(Long geoobjectId);

}
