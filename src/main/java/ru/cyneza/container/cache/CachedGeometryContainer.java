/*
 * Adds a server clock, a report of changes made since a given time, and an add that takes an
 * explicit Long id.
 */
package ru.cyneza.container.cache;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.geo.geom.Geometry;

public interface CachedGeometryContainer extends GeometryContainer {
	public long getServerTime();
	public UpdateCache getCacheChangesFrom(long time);
	public long addGeometryDirectly(Geometry<?> geometry, Long id) throws Exception;
}
