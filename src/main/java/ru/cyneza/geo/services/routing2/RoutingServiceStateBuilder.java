/*
 * Builds a RoutingServiceState from a list of transport routes. It creates one vertex per
 * station-on-route-path, placed at its station geometry's centroid, and joins consecutive stations
 * of each route path with transport edges. Every pair of vertices is then joined both ways, by a
 * transfer edge when they share a station or by a walk edge when their points on the route paths
 * are within the maximum walk distance. Stations that cannot be placed are skipped, their route
 * labels are gathered in errors, and the vertex map is copied into the new state.
 */
package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.services.GeometryResolverById;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportRoutePath;
import ru.cyneza.geo.utils.GisUtils;

@Deprecated
public class RoutingServiceStateBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(RoutingServiceStateBuilder.class);

    /**
     * Keyed by station-on-route-path id, so a station appearing in two consecutive pairs gets one
     * vertex.
     */
    private final Map<Long, StationVertex> stationOnPathToVertex = new HashMap<>();

    private final RoutingConfig config;

    private final GeometryResolverById geometryResolver;

    /**
     * Включенные маршруты
     */
    private final List<TransportRoute> routes;

    /**
     * Point on the route path line for each placed station, used for walk distances; the vertex
     * itself sits at the station geometry's centroid instead.
     */
    private Map<StationOnRoutePath, Coordinate> vertexToCoord = new HashMap<>();

    private Set<String> errors = new HashSet<>();

    /**
     * Констроуктор.
     * @param config конфигурация алгоритма.
     * @param geometryResolver резолвер геометрий
     * @param routes список включенных маршрутов
     */
    public RoutingServiceStateBuilder(RoutingConfig config, GeometryResolverById geometryResolver,
                                      List<TransportRoute> routes) {
        this.config = config;
        this.geometryResolver = geometryResolver;
        this.routes = routes;
    }

    /**
     * Errors are filled as a side effect of this call, so getErrors is meaningful only afterwards.
     */
    public RoutingServiceState constructState() {
        TransportSystemGraph graph = buildTransportGraph(routes);
        RoutingServiceState result = new RoutingServiceState(graph, config);
        result.getStationOnPathToVertex().putAll(this.stationOnPathToVertex);
        return result;
    }

    public Set<String> getErrors() {
        return errors;
    }

    private TransportSystemGraph buildTransportGraph(List<TransportRoute> routes) {
        TransportSystemGraph result = new TransportSystemGraph();
        Map<GraphVertex, StationOnRoutePath> vertexToStation = new HashMap<>();
        for (TransportRoute route : routes) {
            for (TransportRoutePath path : route.getPaths()) {
                List<StationOnRoutePath> stations = path.getStations();
                // A path with fewer than two stations adds nothing, and a station that cannot be
                // placed drops both edges touching it, leaving the route path unbridged there.
                for (int i = 0; i < stations.size() - 1; i++) {
                    StationOnRoutePath stationOnPathFrom = stations.get(i);
                    GraphVertex vertexFrom = getOrCreateVertex(stationOnPathFrom);
                    StationOnRoutePath stationOnPathTo = stations.get(i + 1);
                    GraphVertex vertexTo = getOrCreateVertex(stationOnPathTo);
                    if (vertexFrom == null || vertexTo == null) {
                        continue;
                    }
                    vertexToStation.put(vertexFrom, stationOnPathFrom);
                    vertexToStation.put(vertexTo, stationOnPathTo);
                    GraphEdgeState edge = new GraphEdgeState();
                    edge.setType(GraphEdgeState.Type.TRANSPORT);
                    // calcTimeOnTransport throws on descending offsets or mixed route paths, which
                    // aborts the whole build.
                    edge.setWeight(calcTimeOnTransport(stationOnPathFrom, stationOnPathTo));
                    edge.setTransportPathId(path.getId());
                    result.addEdge(vertexFrom, vertexTo, edge);
                }
            }
        }
        // Each vertex in the graph here came from a transport edge above, so it has an entry in
        // vertexToStation, which the lookups below rely on.
        List<GraphVertex> list = result.getAllVertex();
        for (int i = 0; i < list.size(); i++) {
            GraphVertex from = list.get(i);
            StationOnRoutePath stationFrom = vertexToStation.get(from);
            Coordinate fromCoord = vertexToCoord.get(stationFrom);
            for (int j = i + 1; j < list.size(); j++) {
                GraphVertex to = list.get(j);
                StationOnRoutePath stationTo = vertexToStation.get(to);
                // Same station on different route paths: a transfer edge weighted by the
                // configured transfer time, with one edge state object shared by both directions.
                if (stationFrom.getStation().equals(stationTo.getStation())) {
                    GraphEdgeState edge = new GraphEdgeState();
                    edge.setType(GraphEdgeState.Type.TRANSFER);
                    edge.setWeight(config.getTimeToTransfer());
                    result.addEdge(from, to, edge);
                    result.addEdge(to, from, edge);
                } else {
                    Coordinate toCoord = vertexToCoord.get(stationTo);
                    double distance = GisUtils.getDistance(fromCoord, toCoord);
                    double meters = RoutingService.toMeters(config, distance);
                    if (meters <= config.getMaxWalkDistance()) {
                        // Example: 200 m at 1 m/s with a transfer time of 60 gives 260 s.
                        short weight = (short) (RoutingService.calcTime(config.getWalkSpeed(), meters) + config.getTimeToTransfer());
                        GraphEdgeState edge = new GraphEdgeState();
                        edge.setType(GraphEdgeState.Type.WALK);
                        edge.setWeight(weight);
                        result.addEdge(from, to, edge);
                        result.addEdge(to, from, edge);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached vertex for the id, or places a new one. It returns null without caching
     * when the station has no geometry, when its offset lies past its route path line, or when the
     * point at that offset is farther than the maximum walk distance from a coordinate of the
     * station geometry. The last two cases also record the route in errors, and because failures
     * are not cached, a bad station is checked and logged again for each pair it appears in.
     */
    private StationVertex getOrCreateVertex(StationOnRoutePath stationOnPathFrom) {
        StationVertex vertexTo = stationOnPathToVertex.get(stationOnPathFrom.getId());
        if (vertexTo == null) {
            Geometry<?> geometry = geometryResolver.resolve(stationOnPathFrom.getStation().getGeometryId());
            if (geometry == null) {
                return null;
            }
            Coordinate coorOnPath = RoutingService.getStationCoordinateOnPathStatic(geometryResolver, stationOnPathFrom);
            if (coorOnPath == null) {
                LOGGER.warn(detailedMessage("Wrong offset", stationOnPathFrom).toString());
                errors.add(routeNumber(stationOnPathFrom));
                return null;
            }
            // Measured with planar Coordinate.distance and then scaled, whereas the other
            // distances use GisUtils.getDistance.
            double metersDistance = RoutingService.toMeters(config, coorOnPath.distance(geometry.getJtsGeometry().getCoordinate()));
            if (metersDistance > config.getMaxWalkDistance()) {
                LOGGER.error(detailedMessage("Potential problem ", stationOnPathFrom)
                        .append(" station is to far from stationOnPath ")
                        .append(" distance - ").append(metersDistance).append("m")
                        .toString());
                errors.add(routeNumber(stationOnPathFrom));
                return null;
            }
            vertexToCoord.put(stationOnPathFrom, coorOnPath);
            com.vividsolutions.jts.geom.Coordinate coor = geometry.getJtsGeometry().getCentroid().getCoordinate();
            vertexTo = new StationVertex(stationOnPathFrom.getId(), coor.x, coor.y);
            stationOnPathToVertex.put(stationOnPathFrom.getId(), vertexTo);
        }
        return vertexTo;
    }

    private StringBuilder detailedMessage(String message, StationOnRoutePath stationOnPathFrom) {
        return new StringBuilder().append(message).append(" for route ").append(routeNumber(stationOnPathFrom))
                .append(" on station ").append(stationOnPathFrom.getStation().getStationPlace().getName())
                .append(":").append(stationOnPathFrom.getStation().getStationPlace().getId());
    }

    /**
     * Label in the form route number, dash, transport type name, colon, route id.
     */
    private String routeNumber(StationOnRoutePath stationOnPathFrom) {
        return stationOnPathFrom.getRoutePath().getRoute().getRouteNumber() // маршрут
                + "-" + stationOnPathFrom.getRoutePath().getRoute().getTransportType().getName() // тип транспорта
                + ":" + stationOnPathFrom.getRoutePath().getRoute().getId();
    }

    /**
     * Travel time from the offset difference and the transport type's speed. Example: offsets 200
     * and 1200 at speed 10 give 100 s.
     */
    private short calcTimeOnTransport(StationOnRoutePath from, StationOnRoutePath to) {
        if (to.getOffset() < from.getOffset()) {
            throw new IllegalArgumentException("Change from and to station");
        }
        if (!from.getRoutePath().equals(to.getRoutePath())) {
            throw new IllegalArgumentException("Not same routepath");
        }
        double speed = from.getRoutePath().getRoute().getTransportType().getSpeed();
        return RoutingService.calcTime(speed, to.getOffset() - from.getOffset());
    }

}
