/*
 * Produces a building search result for an object chosen in advance instead of running a query.
 * init must be called before execute, because execute reads the stored object's id and would
 * otherwise throw NullPointerException.
 */
package ru.cyneza.geo.search;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class FakeGeoobjectSearchStrategy extends SearchStrategy {

	private GeoObject geoobject;

	public FakeGeoobjectSearchStrategy(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public SearchResult execute() {
		SearchResult result = new SearchResult();
		// The type is always BUILDING, whatever kind of object was passed to init.
		result.setType(SearchResult.SearchType.BUILDING);
		result.setGeoObjectId(geoobject.getId());
		return result;
	}

	public void init(GeoObject geoobject) {
		this.geoobject = geoobject;
	}

}
