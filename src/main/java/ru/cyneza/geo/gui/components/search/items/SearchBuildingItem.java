/*
 * Autocompleter entry for a building. Executing it starts a building search whose criteria is the
 * entry's display name.
 */
package ru.cyneza.geo.gui.components.search.items;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchBuildingItem extends SimpleItem {

    private final Building building;

    public SearchBuildingItem(Building building, Style style, Long assemblyTownId) {
        // The display name is the building's own name unless StringUtils.isBlank finds it null,
        // empty or whitespace. For a name of "  ", the address relative to assemblyTownId is shown
        // instead.
        super(SearchType.BUILDING, StringUtils.isBlank(building.getName()) ?
                building.getAddress(assemblyTownId) : building.getName(), style);
        this.building = building;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        SearchStrategy strategy = SearchStrategyFactoryDesktop.createBuildingSearchStrategy(building);
        searchInvoker.newSearch(getName(), strategy);
    }

    public Building getBuilding() {
        return building;
    }

}
