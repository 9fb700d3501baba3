/*
 * Maps a geometry id to its geometry through a single-method callback.
 */
package ru.cyneza.geo.geom.services;

import ru.cyneza.geo.geom.Geometry;

public interface GeometryResolverById {

	Geometry<?> resolve(Long geometryId);

}
