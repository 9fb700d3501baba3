/*
 * Autocompleter entry for a stop place, labelled with ITEM_PREFIX before the place name, so "ост.
 * " plus "X" gives "ост. X". Executing it runs a fake-geoobject search strategy built from the
 * place's first route station.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchSationPlaceItem extends SimpleItem {

    private final StationPlace stationPlace;
    private final RouteStation firstRouteStation;
    
    public static final String ITEM_PREFIX = "ост. ";

    public SearchSationPlaceItem(StationPlace stationPlace, Style style) {
        super(SearchType.STATIONPLACE, ITEM_PREFIX + stationPlace.getName(), style);
        this.stationPlace = stationPlace;
        // Only the first station is kept, and it is read once here. A place with no stations gets
        // null, and its execute then returns without searching.
        if (stationPlace.getStations().size() > 0) {
            firstRouteStation = stationPlace.getStations().get(0);
        } else {
            firstRouteStation = null;
        }
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        if (firstRouteStation == null) {
            return;
        }
        SearchStrategy strategy = SearchStrategyFactoryDesktop.createFakeGeoobjectSearchStrategy(firstRouteStation);
        // The criteria string is rebuilt from the prefix and the place's current name rather than
        // taken from getName.
        searchInvoker.newSearch(ITEM_PREFIX + stationPlace.getName(), strategy);
    }

    public StationPlace getStationPlace() {
        return stationPlace;
    }

}
