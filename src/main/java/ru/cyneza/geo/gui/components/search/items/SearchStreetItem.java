/*
 * Autocompleter entry for a street, shown by its full name with town, relative to the assembly
 * town id. Executing it starts a street search whose criteria is that same display name.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchStreetItem extends SimpleItem {

    private final Street street;

    public SearchStreetItem(Street street, Style style, Long assemblyTownId) {
        super(SearchType.STREET, street.getFullNameWithTown(assemblyTownId), style);
        this.street = street;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        SearchStrategy strategy = SearchStrategyFactoryDesktop.createStreetSearchStrategy(street);
        searchInvoker.newSearch(this.getName(), strategy);
    }

    public Street getStreet() {
        return street;
    }

}
