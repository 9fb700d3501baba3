/*
 * Resolves geo objects by id through a DaoManager lookup, turning a null id, or any exception,
 * into a null result. getInstance builds a new resolver on each call, and nothing is cached.
 */
package ru.cyneza.geo.geom.services;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class DaoManagerGeoobjectResolver implements GeoobjectResolver {

	private static final Logger logger = LoggerFactory.getLogger(DaoManagerGeoobjectResolver.class);

	protected DaoManager dm;

	public DaoManagerGeoobjectResolver(DaoManager dm) {
		this.dm = dm;
	}
	
	public static DaoManagerGeoobjectResolver getInstance(DaoManager dm){
		return new DaoManagerGeoobjectResolver(dm);
	}

	@Override
	public GeoObject resolve(Long geoobjectId) {
		if (geoobjectId == null)
			return null;
		try {
			return dm.findById(GeoObject.class, geoobjectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}
}
