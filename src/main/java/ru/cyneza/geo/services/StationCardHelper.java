/*
 * Builds a station card's contents: each route passing the station appears once, grouped by
 * transport type, with groups ordered by the type's sort priority and routes in each group ordered
 * by RouteComparator.
 */
package ru.cyneza.geo.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportType;

public class StationCardHelper {
    /**
     * One card section: a transport type and its routes, a mutable list that stationCardContent
     * fills and then sorts in place.
     */
    public static class StationCardContent {
        private TransportType type;
        private List<TransportRoute> routes;

        public StationCardContent(TransportType type) {
            this.type = type;
            routes = new ArrayList<TransportRoute>();
        }

        public TransportType getType() {
            return type;
        }

        public List<TransportRoute> getRoutes() {
            return routes;
        }
    }


    public static List<StationCardContent> stationCardContent(RouteStation station) {
        Set<Long> processedRoutes = new HashSet<Long>();
        // Keyed by TransportType, so types equal under its equals and hashCode share one section.
        Map<TransportType, StationCardContent> map = new HashMap<TransportType, StationCardContent>();
        for (StationOnRoutePath onPath : station.getRoutePaths()) {

            TransportRoute route = onPath.getRoutePath().getRoute();
            // Several route paths of the same route can pass this station; the route id set keeps
            // each route listed once.
            if (processedRoutes.contains(route.getId())) {
                continue;
            }
            processedRoutes.add(route.getId());
            TransportType type = route.getTransportType();
            StationCardContent content = map.get(type);
            if (content == null) {
                content = new StationCardContent(type);
                map.put(type, content);
            }
            content.getRoutes().add(route);
        }
        List<StationCardContent> result = new ArrayList<StationCardContent>(map.values());
        // Ascending sortPriority, so a type with priority 1 comes before one with 3.
        Collections.sort(result, new Comparator<StationCardContent>() {
            @Override
            public int compare(StationCardContent o1, StationCardContent o2) {
                return o1.getType().getSortPriority() - o2.getType().getSortPriority();
            }
        });

        for (StationCardContent content : result) {
            Collections.sort(content.getRoutes(), new RouteComparator());
        }
        return result;
    }
}
