/*
 * Describes one ride segment of a route answer: its time, its start and finish station places, the
 * per-hop station paths, and the routes able to make the ride. The constructor derives those
 * routes itself. For each stop in the start place, it checks whether that stop's route path
 * reaches the finish place. It then groups the matching routes by transport type, sorts each group
 * with RouteComparator and orders the groups by type priority.
 */
package ru.cyneza.geo.services.routing2;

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
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportType;
import ru.cyneza.geo.services.RouteComparator;

public class RoutingAnswerTransportPath extends RoutingAnswerAbstractPath {

    private StationPlace start;
    private StationPlace finish;
    private List<AnswerStationPath> stations;
    private List<RouteByType> routes;

    /**
     * One transport type together with the routes of that type able to make the ride.
     */
    public static class RouteByType {

        private List<TransportRoute> routes;
        private TransportType type;

        public RouteByType(List<TransportRoute> routes, TransportType type) {
            this.routes = routes;
            this.type = type;
        }

        public List<TransportRoute> getRoutes() {
            return routes;
        }

        public TransportType getType() {
            return type;
        }
    }

    public RoutingAnswerTransportPath(
            int timeInSec,
            StationPlace start,
            StationPlace finish,
            List<AnswerStationPath> stations
    ) {
        super(timeInSec);
        // Start and finish must be non-null, and at least one station hop is required.
        if ( start == null || finish == null || stations.size() < 1) {
            throw new IllegalArgumentException();
        }
        this.start = start;
        this.finish = finish;
        this.stations = stations;

        // collect every route leaving the start place that also reaches the finish place, grouped by transport type
        Map<TransportType, Set<TransportRoute>> map = new HashMap<>();
        for (RouteStation station : start.getStations()) {
            for (StationOnRoutePath stationOnPath : station.getRoutePaths()) {
                // A non-null result is taken to mean this route path reaches the finish place
                // after the stop's offset. The set then holds each matching route once per type,
                // by TransportRoute equality, however many stops or route paths lead to it.
                StationOnRoutePath finishStationOnPath = RoutingService.getNextStationOnRoutePath(
                        stationOnPath.getRoutePath().getId(),
                        stationOnPath.getOffset(),
                        finish
                );
                if (finishStationOnPath != null) {
                    TransportRoute route = stationOnPath.getRoutePath().getRoute();
                    TransportType type = route.getTransportType();
                    Set<TransportRoute> set = map.get(type);
                    if (set == null) {
                        set = new HashSet<>();
                        map.put(type, set);
                    }
                    set.add(route);
                }
            }
        }

        routes = new ArrayList<>();
        // HashMap iteration order is unspecified, which is why the groups are sorted below.
        for (TransportType type : map.keySet()) {
            RouteByType route = new RouteByType(
                    new ArrayList<>(map.get(type)),
                    type
            );
            Collections.sort(route.getRoutes(), new RouteComparator());
            routes.add(route);
        }

        // Lower sort priority comes first: priorities 1 and 3 give 1 - 3 = -2, so the priority-1
        // group leads. Groups with equal priority keep their relative order, because
        // Collections.sort is stable.
        Collections.sort(routes, new Comparator<RouteByType>() {
            @Override
            public int compare(RouteByType o1, RouteByType o2) {
                return o1.getType().getSortPriority() - o2.getType().getSortPriority();
            }
        });

    }

    public StationPlace getStart() {
        return start;
    }

    public StationPlace getFinish() {
        return finish;
    }

    public List<AnswerStationPath> getStations() {
        return stations;
    }

    public List<RouteByType> getRoutes() {
        return routes;
    }

    @Override
    public String toString() {
        return "RoutingAnswerTransportPath [start=" + start + ", finish=" + finish + "]";
    }
}
