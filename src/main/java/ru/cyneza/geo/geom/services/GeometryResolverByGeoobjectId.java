/*
 * Maps a geo object id to its geometry; findAllShapes skips null results.
 */
package ru.cyneza.geo.geom.services;

import ru.cyneza.geo.geom.Geometry;

public interface GeometryResolverByGeoobjectId {

	Geometry<?> resolve(Long geoobjectId);
}
