/*
 * Binds the spatial query builder and spatial container to their implementations; the container is
 * built when the registry starts, not on first use.
 */
package ru.cyneza.geo.web;

import org.apache.tapestry5.ioc.ServiceBinder;

import ru.cyneza.geo.spatial.SpatialContainer;
import ru.cyneza.geo.spatial.SpatialQueryBuilder;
import ru.cyneza.geo.spatial.impl.SpatialContainerImpl;
import ru.cyneza.geo.spatial.impl.SpatialQueryBuilderImpl;

public class GeoModule {

	public static void bind(ServiceBinder binder) {
		binder.bind(SpatialQueryBuilder.class, SpatialQueryBuilderImpl.class);
		binder.bind(SpatialContainer.class, SpatialContainerImpl.class).eagerLoad();
	}
}
