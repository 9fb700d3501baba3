/*
 * Static entry points that build search strategies by handing each argument set to
 * SearchStrategyFactory, with null as the last argument every time. The fake geo-object strategy
 * is the one exception: it is constructed here directly with a null argument and initialized with
 * the given object before it is returned.
 */
package ru.cyneza.geo.gui.components.search;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.search.FakeGeoobjectSearchStrategy;
import ru.cyneza.geo.search.strategy.SearchStrategy;
import ru.cyneza.geo.search.strategy.SearchStrategyFactory;

public class SearchStrategyFactoryDesktop {

/*
 * SearchStrategy class instancing
 */

    public static SearchStrategy createStandartSearchStrategy(String text) {
        return SearchStrategyFactory.createStandartSearchStrategy(text, null);
    }

    public static SearchStrategy createAdvancedSearchStrategy(String organization, String street, String house, String phone) {
        return SearchStrategyFactory.createAdvancedSearchStrategy(organization, street, house, phone, null);
    }

    public static SearchStrategy createTagSearchStrategy(Long tagId) {
        return SearchStrategyFactory.createTagSearchStrategy(tagId, null);
    }

    public static SearchStrategy createBuildingSearchStrategy(Building building) {
        return SearchStrategyFactory.createBuildingSearchStrategy(building, null);
    }

    public static SearchStrategy createFakeSearchStrategy(Organization organization) {
        return SearchStrategyFactory.createFakeSearchStrategy(organization, null);
    }

    public static SearchStrategy createStreetSearchStrategy(Street street) {
        return SearchStrategyFactory.createStreetSearchStrategy(street, null);
    }

    /**
     * Despite the get prefix, it delegates to the factory's create method on each call, like the
     * other methods.
     */
    public static SearchStrategy getFavoritesSearchStrategy() {
        return SearchStrategyFactory.createFavoritesSearchStrategy(null);
    }

    public static SearchStrategy createFakeGeoobjectSearchStrategy(GeoObject geoobject) {
        FakeGeoobjectSearchStrategy fakeGeoobjectSearchStrategy = new FakeGeoobjectSearchStrategy(null);
        // init runs before the return, so callers receive a strategy already bound to the given
        // geo-object.
        fakeGeoobjectSearchStrategy.init(geoobject);
        return fakeGeoobjectSearchStrategy;
    }
}
