/*
 * Returns the building given to init as the BUILDING target, together with the organizations the
 * DAO finds in it; init must run first, because execute reads the building's id with no null
 * check.
 */
package ru.cyneza.geo.search.strategy;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class BuildingSearchStrategy extends SearchStrategy {

    private Building building;

    public BuildingSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        SearchResult result = new SearchResult();
        result.setType(SearchType.BUILDING);
        result.setGeoObjectId(building.getId());
        result.getOrganizations().addAll(getDaoManager().getOrganizationDao().findByBuilding(building));
        return result;
    }

    public void init(Building building) {
        this.building = building;
    }

}
