/*
 * Builds each strategy on the given DaoManager and calls its init, so the returned object can
 * execute right away. The favorites strategy needs no init. The limit and town filter are not set
 * here; callers set them on the returned strategy before execute.
 */
package ru.cyneza.geo.search.strategy;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public class SearchStrategyFactory {

    public static SearchStrategy createStandartSearchStrategy(String text, DaoManager dm) {
        StandartSearchStrategy strategy = new StandartSearchStrategy(dm);
        strategy.init(text);
        return strategy;
    }

    public static SearchStrategy createAdvancedSearchStrategy(String organization, String street, String house, String phone, DaoManager dm) {
        AdvancedSearchStrategy strategy = new AdvancedSearchStrategy(dm);
        strategy.init(organization, street, house, phone);
        return strategy;
    }

    /**
     * The Long is unboxed into init's long parameter, so a null tagId throws NullPointerException
     * here.
     */
    public static SearchStrategy createTagSearchStrategy(Long tagId, DaoManager dm) {
        TagSearchStrategy strategy = new TagSearchStrategy(dm);
        strategy.init(tagId);
        return strategy;
    }

    public static SearchStrategy createBuildingSearchStrategy(Building building, DaoManager dm) {
        BuildingSearchStrategy strategy = new BuildingSearchStrategy(dm);
        strategy.init(building);
        return strategy;
    }

    public static SearchStrategy createFakeSearchStrategy(Organization organization, DaoManager dm) {
        FakeSearchStrategy strategy = new FakeSearchStrategy(dm);
        strategy.init(organization);
        return strategy;
    }

    public static SearchStrategy createStreetSearchStrategy(Street street, DaoManager dm) {
        StreetSearchStrategy strategy = new StreetSearchStrategy(dm);
        strategy.init(street);
        return strategy;
    }

    public static SearchStrategy createFavoritesSearchStrategy(DaoManager dm) {
        return new OrganizationFavoritesSearchStrategy(dm);
    }

}
