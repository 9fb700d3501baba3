/*
 * Autocompleter entry for a town, shown by its name. Executing it runs a fake-geoobject search
 * strategy built from the town and labels it with the town name.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchTownItem extends SimpleItem {
    private final Town town;

    public SearchTownItem(Town town, Style style) {
        // Uses the BUILDING type, so the renderer picks the building icon, font and colours, and
        // compareTo sorts towns among buildings.
        super(SearchType.BUILDING, town.getName(), style);
        this.town = town;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        SearchStrategy strategy = SearchStrategyFactoryDesktop.createFakeGeoobjectSearchStrategy(town);
        searchInvoker.newSearch(town.getName(), strategy);
    }

    public Town getTown() {
        return town;
    }
}
