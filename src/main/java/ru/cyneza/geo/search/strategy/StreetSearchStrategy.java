/*
 * Returns the street given to init as the STREET target with no organizations or alternatives, so
 * isEmpty reports this result as empty; init must run first.
 */
package ru.cyneza.geo.search.strategy;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class StreetSearchStrategy extends SearchStrategy {

    private Street street;

    public StreetSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        SearchResult result = new SearchResult();
        result.setType(SearchType.STREET);
        result.setGeoObjectId(street.getId());
        return result;
    }
    
    public void init(Street street) {
        this.street = street;
    }

}
