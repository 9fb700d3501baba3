/*
 * Builds one bus route in memory, a straight 1000-unit path with three stops at offsets 0, 500 and
 * 1000, and asks the routing service for a trip from the first stop place to the last. Geometries
 * and stops sit in two maps keyed by id, and the two anonymous resolvers answer the service's
 * lookups from them, so every id set on the models needs an entry there. The expected answer is
 * one transport leg whose start and finish are the same place objects passed in.
 */
package ru.cyneza.geo.services.routing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.services.GeometryResolverById;
import ru.cyneza.geo.geom.services.ObjectResolverById;
import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportRoutePath;
import ru.cyneza.geo.models.routing2.TransportType;
import ru.cyneza.geo.render.geom.ArrowLine;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.services.routing2.config.DesktopRoutingConfig;

/**
 * One bus route with three stops 500 units apart: from the first stop to the last the bus wins
 * over walking.
 */
public class RoutingServiceTest {

    private final GeometryFactory jts = new GeometryFactory();
    private final Map<Long, Geometry<?>> geometries = new HashMap<Long, Geometry<?>>();
    private final Map<Long, StationOnRoutePath> stops = new HashMap<Long, StationOnRoutePath>();

    @Test
    public void findsBusRouteBetweenStops() {
        TransportType bus = new TransportType();
        bus.setId(1L);
        bus.setName("bus");
        // Speed 10 over the 1000-unit path gives the 100 seconds checked at the end.
        bus.setSpeed(10);
        TransportRoute route = new TransportRoute();
        route.setId(2L);
        route.setRouteNumber("7");
        route.setTransportType(bus);
        TransportRoutePath path = new TransportRoutePath();
        path.setId(3L);
        // Geometry id 30 is the key of the line put into the map on the next lines.
        path.setGeometryId(30L);
        path.setRoute(route);
        geometries.put(30L, new ArrowLine(jts.createLineString(new Coordinate[] {new Coordinate(0, 0), new Coordinate(1000, 0)})));
        route.setPaths(Collections.singletonList(path));
        List<StationPlace> places = new ArrayList<StationPlace>();
        List<StationOnRoutePath> onPath = new ArrayList<StationOnRoutePath>();
        // Ids follow a pattern for each stop i: place 10+i, station 20+i, station geometry 40+i
        // and stop 50+i.
        for (int i = 0; i < 3; i++) {
            StationPlace place = new StationPlace();
            place.setId(10L + i);
            RouteStation station = new RouteStation();
            station.setId(20L + i);
            station.setGeometryId(40L + i);
            station.setStationPlace(place);
            // Each station is a small disc around x = 500·i, 10 units off the line; buffering a
            // point gives a polygon, which the cast relies on.
            geometries.put(40L + i, new Polygon((com.vividsolutions.jts.geom.Polygon) jts.createPoint(new Coordinate(500 * i, 10)).buffer(5)));
            StationOnRoutePath stop = new StationOnRoutePath();
            stop.setId(50L + i);
            // The offset along the path equals the stop's x: 0, 500 or 1000.
            stop.setOffset(500 * i);
            stop.setRoutePath(path);
            stop.setStation(station);
            // Links go both ways (station to its stop; stop to station and path; place to station)
            // so the service can walk the model from either end.
            station.setRoutePaths(Collections.singletonList(stop));
            place.setStations(Collections.singletonList(station));
            stops.put(stop.getId(), stop);
            places.add(place);
            onPath.add(stop);
        }
        path.setStations(onPath);

        GeometryResolverById geometryResolver = new GeometryResolverById() {
            public Geometry<?> resolve(Long id) {
                return geometries.get(id);
            }
        };
        ObjectResolverById objectResolver = new ObjectResolverById() {
            public <T> T resolve(Class<T> objectClass, Long id) {
                // The stop is cast to the requested type; an id missing from the map gives null.
                return objectClass.cast(stops.get(id));
            }
        };
        RoutingService service = new RoutingService(geometryResolver, objectResolver, new RoutingStateFactoryImpl(
                new RoutingServiceStateBuilder(new DesktopRoutingConfig(), geometryResolver, Arrays.asList(route))));

        RoutingAnswer answer = service.findRoute(places.get(0), places.get(2));

        assertEquals(1, answer.getPaths().size());
        RoutingAnswerTransportPath ride = (RoutingAnswerTransportPath) answer.getPaths().get(0);
        assertSame(places.get(0), ride.getStart());
        assertSame(places.get(2), ride.getFinish());
        // 1000 units at speed 10 is 100 seconds, so the answer adds no walking time.
        assertEquals(100, answer.getTimeInSec());
    }
}
