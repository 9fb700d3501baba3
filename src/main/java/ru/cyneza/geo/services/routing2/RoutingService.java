/*
 * Answers route queries between points and station places over the transport graph of the current
 * RoutingServiceState. Each findRoute overload fetches the state from the factory, copies its
 * graph and attaches a start and a finish vertex. A point is joined by walk edges to stations in
 * walking range, and a station place takes over the edges of its station vertices. The overload
 * then runs the shortest-path search, lets findPath collapse consecutive walk edges, and hands the
 * result to RoutingAnswerBuilder. Static helpers locate coordinates and stations along a route
 * path's line by offset and convert distances to meters and times to seconds.
 */
package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.services.GeometryResolverById;
import ru.cyneza.geo.geom.services.ObjectResolverById;
import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.models.routing2.TransportRoutePath;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.utils.LineUtils;

public class RoutingService {

    private static Logger logger = LoggerFactory.getLogger(RoutingService.class);

    private final GeometryResolverById geometryResolver;

    private final ObjectResolverById objectResolverById;

    /**
     * Queried again on every call; a null state makes each findRoute return an empty answer and
     * makes the instance toMeters return 0.
     */
    private final RoutingStateFactory factory;

    public RoutingService(GeometryResolverById geometryResolver, ObjectResolverById objectResolverById, RoutingStateFactory factory) {
        this.geometryResolver = geometryResolver;
        this.objectResolverById = objectResolverById;
        this.factory = factory;
    }

    /**
     * Creates a point vertex and gives it a walk edge to each non-end vertex whose distance,
     * converted to meters, is within the configured maximum walk distance. The edge is weighted by
     * walking time. Edges run out of the point for START and into it for FINISH, so the search can
     * only leave the start and only enter the finish. If no vertex is in range, the point gets no
     * edges and no path can use it.
     */
    private PointVertex makePointVertex(TransportSystemGraph graph, double x, double y, EndsVertex.Type type, RoutingServiceState state) {
        PointVertex result = new PointVertex(x, y);
        for (GraphVertex vertex : graph.getAllVertex()) {
            if (vertex instanceof EndsVertex) {
                continue;
            }
            double distance = toMeters(GisUtils.getDistance(x, y, vertex.getX(), vertex.getY()));
            // Example: with scale rate 1 and a maximum of 500, a station 300 m away is linked and
            // one 600 m away is not; a distance exactly equal to the maximum is still linked.
            if (Double.compare(distance, state.getConfig().getMaxWalkDistance()) <= 0) {
                GraphEdgeState edge = new GraphEdgeState();
                // Example: 300 m at a walk speed of 1.25 m/s gives 240 s.
                short weight = calcTime(state.getConfig().getWalkSpeed(), distance);
                edge.setWeight(weight);
                edge.setType(GraphEdgeState.Type.WALK);
                if (EndsVertex.Type.START.equals(type)) {
                    graph.addEdge(result, vertex, edge);
                } else {
                    graph.addEdge(vertex, result, edge);
                }
            }
        }
        return result;
    }

    public RoutingAnswer findRoute(double xStart, double yStart, double xFinish, double yFinish) {
        RoutingServiceState state = factory.getState();
        if (state == null) {
            return noPathRoutingAnswer();
        }
        TransportSystemGraph graph = state.getGraph().makeCopy();
        PointVertex startVertex = makePointVertex(graph, xStart, yStart, EndsVertex.Type.START, state);
        PointVertex finishVertex = makePointVertex(graph, xFinish, yFinish, EndsVertex.Type.FINISH, state);
        // The path is null when the search finds none, and that null is passed on to fromPath.
        List<GraphVertex> path = findPath(graph, startVertex, finishVertex);
        return new RoutingAnswerBuilder(this).fromPath(path, graph);
    }

    /**
     * Runs the shortest-path search, then keeps only the first and last vertex of each run of
     * consecutive walk edges. For a run of two or more edges it adds one walk edge carrying the
     * summed weight between those two vertices, so edge lookups between neighbouring result
     * vertices still succeed. Example: A-B walk, B-C walk, C-D transport gives A, C, D plus a new
     * A-C walk edge. Returns null when no path exists.
     */
    private List<GraphVertex> findPath(TransportSystemGraph graph, GraphVertex startVertex, GraphVertex finishVertex) {
        List<GraphVertex> path = graph.findShortestPath(startVertex, finishVertex);
        if (path == null) {
            return null;
        }
        boolean walking = false;
        GraphVertex startWalk = null;
        short walkWeight = 0;
        Integer count = null;
        List<GraphVertex> result = new ArrayList<>();
        result.add(path.get(0));
        for (int i = 1; i < path.size(); i++) {
            GraphVertex cur = path.get(i);
            GraphVertex prev = path.get(i - 1);
            GraphEdgeState prevEdge = graph.getEdgeState(prev, cur);
            if (GraphEdgeState.Type.WALK.equals(prevEdge.getType())) {
                if (!walking) {
                    walking = true;
                    count = 0;
                     // The run's first vertex is prev, which is already in the result, either as
                     // the path's first vertex or as the last vertex kept before it.
                     startWalk = prev;
                     walkWeight = 0;
                }
                count++;
                walkWeight += prevEdge.getWeight();
            }
            if (!walking) {
                result.add(cur);
            } else if (i == path.size() - 1 || !GraphEdgeState.Type.WALK.equals(graph.getEdgeState(cur, path.get(i + 1)).getType())) {
                walking = false;
                result.add(cur);
                // A run of one edge already has its own edge in the graph, so nothing is added.
                if (count > 1) {
                    GraphEdgeState edge = new GraphEdgeState();
                    edge.setType(GraphEdgeState.Type.WALK);
                    edge.setWeight(walkWeight);
                    graph.addEdge(startWalk, cur, edge);
                }
            }
        }
        return result;
    }

    /**
     * Same flow as the point-to-point overload, except that the finish is a merged station place
     * vertex.
     */
    public RoutingAnswer findRoute(double xStart, double yStart, StationPlace finish) {
        RoutingServiceState state = factory.getState();
        if (state == null) {
            return noPathRoutingAnswer();
        }
        TransportSystemGraph graph = state.getGraph().makeCopy();
        PointVertex startVertex = makePointVertex(graph, xStart, yStart, EndsVertex.Type.START, state);
        EndsVertex finishVertex = mergeStationPlaceVertex(graph, finish, EndsVertex.Type.FINISH, state);
        List<GraphVertex> path = findPath(graph, startVertex, finishVertex);
        return new RoutingAnswerBuilder(this).fromPath(path, graph);
    }

    /**
     * Same flow, with the start taken from the station place and the finish at a point.
     */
    public RoutingAnswer findRoute(StationPlace firstStation, double x, double y) {
        RoutingServiceState state = factory.getState();
        if (state == null) {
            return noPathRoutingAnswer();
        }
        TransportSystemGraph graph = state.getGraph().makeCopy();
        EndsVertex startVertex = mergeStationPlaceVertex(graph, firstStation, EndsVertex.Type.START, state);
        PointVertex finishVertex = makePointVertex(graph, x, y, EndsVertex.Type.FINISH, state);
        List<GraphVertex> path = findPath(graph, startVertex, finishVertex);
        return new RoutingAnswerBuilder(this).fromPath(path, graph);
    }

    /**
     * Both ends are merged station place vertices.
     */
    public RoutingAnswer findRoute(StationPlace start, StationPlace finish) {
        RoutingServiceState state = factory.getState();
        if (state == null) {
            return noPathRoutingAnswer();
        }
        TransportSystemGraph graph = state.getGraph().makeCopy();
        EndsVertex startVertex = mergeStationPlaceVertex(graph, start, EndsVertex.Type.START, state);
        EndsVertex finishVertex = mergeStationPlaceVertex(graph, finish, EndsVertex.Type.FINISH, state);
        List<GraphVertex> path = findPath(graph, startVertex, finishVertex);
        return new RoutingAnswerBuilder(this).fromPath(path, graph);
    }
    

    /**
     * Cuts the route path's line between two offsets measured with GisUtils.getDistance. It adds
     * the interpolated point at startOffset in the first segment that passes it, then every whole
     * vertex after it, then the interpolated point at endOffset in the segment that reaches it.
     * Example: two segments of 10 with offsets 5 and 15 give the point 5 into the first segment,
     * the shared vertex, then the point 5 into the second.
     */
    List<Coordinate> getTransportCoordinatesOnPath(TransportRoutePath routePath, double startOffset, double endOffset) {
        if (Double.compare(startOffset, endOffset) > 0) {
            throw new IllegalArgumentException("Start offset greather then end offset");
        }
        List<Coordinate> coordinates = new ArrayList<>();
        Geometry<LineString> geometry = (Geometry<LineString>) geometryResolver.resolve(routePath.getGeometryId());
        Coordinate[] allCoordinates = geometry.getJtsGeometry().getCoordinates();
        boolean allCoordinatesFound = false;
        int i = 1;
        double offset = 0.0;
        while (!allCoordinatesFound && i < allCoordinates.length) {
            Coordinate firstCoordinate = allCoordinates[i - 1];
            Coordinate secondCoordinate = allCoordinates[i];
            double distance = GisUtils.getDistance(firstCoordinate, secondCoordinate);
            if (coordinates.size() == 0 && Double.compare(offset + distance, startOffset) > 0) {
                Coordinate firsPoint = LineUtils.getPointOnDistance(firstCoordinate, secondCoordinate,
                        startOffset - offset);
                coordinates.add(firsPoint);
            }
            if (Double.compare(offset + distance, endOffset) >= 0) {
                Coordinate endPoint = LineUtils.getPointOnDistance(firstCoordinate, secondCoordinate,
                        endOffset - offset);
                coordinates.add(endPoint);
                allCoordinatesFound = true;
            } else {
                if (coordinates.size() > 0) {
                    coordinates.add(secondCoordinate);
                }
                offset += distance;
                i++;
            }
        }
        // Reached when endOffset lies past the end of the line, or when the line has fewer than
        // two coordinates.
        if (!allCoordinatesFound) {
            throw new IllegalArgumentException("Can`t find path for this offsets");
        }
        return coordinates;
    }

    /**
     * Возвращает координаты остановки на пути.
     * @param station остановка
     * @return координаты
     */
    public Coordinate getStationCoordinateOnPath(StationOnRoutePath station) {
        return getStationCoordinateOnPathStatic(geometryResolver, station);
    }

    /**
     * Возвращает координаты остановки на пути.
     * @param station остановка
     * @return координаты
     */
    static Coordinate getStationCoordinateOnPathStatic(GeometryResolverById geometryResolver, StationOnRoutePath station) {
        // Accumulates segment lengths up to the segment whose end reaches the station's offset,
        // then interpolates inside it. Example: segments of 100 and 50 with offset 120 give the
        // point 20 into the second segment. Returns null when the geometry is missing or the
        // offset is past the line's end; the state builder treats that null as a wrong offset.
        Geometry<LineString> geometry = (Geometry<LineString>) geometryResolver.resolve(station.getRoutePath().getGeometryId());
        if (geometry != null) {
            Coordinate[] allCoordinates = geometry.getJtsGeometry().getCoordinates();
            double offset = 0.0;
            for (int i = 1; i < allCoordinates.length; i++) {
                Coordinate firstCoordinate = allCoordinates[i - 1];
                Coordinate secondCoordinate = allCoordinates[i];
                double distance = GisUtils.getDistance(firstCoordinate, secondCoordinate);
                // Strict comparison: an offset exactly at a segment's end resolves within that
                // segment, at its end point.
                if (offset + distance < station.getOffset()) {
                    offset += distance;
                    continue;
                }
                return LineUtils.getPointOnDistance(firstCoordinate, secondCoordinate, station.getOffset() - offset);
            }
        } else {
            logger.error("Unable to find geometry with id " + station.getRoutePath().getGeometryId());
        }
        return null;
    }

    /**
     * Возвращает предыдущию остановку на пути, до текущей - переданной
     * @param transportPathId маршрутный путь
     * @param currentOffset текущее смещение
     * @param stationPlace остановочное место
     * @return ближайшая остановка до текущего смещения, или null если такой нет
     */
    public StationOnRoutePath getPrevStationOnRoutePath(long transportPathId, double currentOffset, 
    		StationPlace stationPlace) {
    	// Keeps the entry on the given route path with the largest offset strictly below
    	// currentOffset; with equal offsets the later entry in iteration wins because of >=.
    	// Example: offsets 100, 300 and 500 with current 400 give 300.
    	StationOnRoutePath found = null;
    	// Read only once found is non-null, so its null start value is never unboxed.
    	Double stationOffset = null;
    	for (RouteStation routeStation: stationPlace.getStations()) {
    		for (StationOnRoutePath onPath: routeStation.getRoutePaths()) {
    			if (onPath.getRoutePath().getId() == transportPathId 
    					&& (found == null || Double.compare(onPath.getOffset(), stationOffset) >= 0)
    					&& Double.compare(onPath.getOffset(), currentOffset) < 0) {
    				found = onPath;
    				stationOffset = onPath.getOffset();
    			}
    		}
    	}
    	return found;
    }
    
    /**
     * Возвращает следущую остановку на пути, от текущей - переданной
     * @param transportPathId маршрутный путь
     * @param currentOffset текущее смещение
     * @param stationPlace остановочное место
     * @return ближайшая остановка после текущего смещения, или null если такой нет
     */
    static StationOnRoutePath getNextStationOnRoutePath(long transportPathId, double currentOffset, 
    		StationPlace stationPlace) {
    	// Mirror of the previous search: the smallest offset strictly above currentOffset, with
    	// ties going to the later entry. Example: offsets 100, 300 and 500 with current 400 give
    	// 500.
    	StationOnRoutePath found = null;
    	Double stationOffset = null;
    	for (RouteStation routeStation: stationPlace.getStations()) {
    		for (StationOnRoutePath onPath: routeStation.getRoutePaths()) {
    			if (onPath.getRoutePath().getId() == transportPathId 
    					&& (found == null || Double.compare(onPath.getOffset(), stationOffset) <= 0)
    					&& Double.compare(onPath.getOffset(), currentOffset) > 0) {
    				found = onPath;
    				stationOffset = onPath.getOffset();
    			}
    		}
    	}
    	return found;
    }

    /**
     * Replaces the station vertex of each of the place's stations on each route path with one end
     * vertex. For START it copies the vertex's outgoing edges, for FINISH its incoming ones,
     * reusing the same edge state objects, and then removes the old vertex. Ids missing from the
     * state's map are skipped; if none match, the end vertex has no edges.
     */
    private EndsVertex mergeStationPlaceVertex(TransportSystemGraph graph, StationPlace place, EndsVertex.Type type, RoutingServiceState state) {
        EndsVertex result = new EndsStationPlaceVertex(type, place);
        for (RouteStation station : place.getStations()) {
            for (StationOnRoutePath stationOnPath : station.getRoutePaths()) {
                StationVertex oldVertex = state.getStationOnPathToVertex().get(stationOnPath.getId());
                if (oldVertex == null) {
                    continue;
                }
                if (EndsVertex.Type.START.equals(type)) {
                    for (GraphEdge edge : graph.getOutVertex(oldVertex)) {
                        graph.addEdge(result, edge.getVertexTo(), edge.getState());
                    }
                } else {
                    for (GraphEdge edge : graph.getInVertex(oldVertex)) {
                        graph.addEdge(edge.getVertexFrom(), result, edge.getState());
                    }
                }
                // Runs after the copy, because the copy reads the edges from this vertex.
                graph.removeVertex(oldVertex);
            }
        }
        return result;
    }

    /**
     * Time 0 and no legs, used when the factory has no state.
     */
    private RoutingAnswer noPathRoutingAnswer() {
        return new RoutingAnswer(0, new ArrayList<>());
    }

    public ObjectResolverById getObjectResolverById() {
        return objectResolverById;
    }

    public GeometryResolverById getGeometryResolver() {
        return geometryResolver;
    }

    /**
     * Преобразовывает расстояние из неизвестной величины в метры.
     * @param config конфигурация
     * @param distance величина
     * @return метры
     */
    static double toMeters(RoutingConfig config, double distance) {
        // Example: scale rate 2 and distance 150 give 300 meters.
        return config.getScaleRate() * distance;
    }

    /**
     * Fetches the state from the factory again instead of using the caller's, and yields 0 when
     * none is available.
     */
    private double toMeters(double distance) {
        RoutingServiceState state = factory.getState();
        if (state == null) {
            return 0.0;
        }
        return toMeters(state.getConfig(), distance);
    }
    

    /**
     * Rounds length divided by speed to whole seconds and returns at least 1, so every edge built
     * with it has a positive weight. Example: 100 m at 1.5 m/s gives round(66.7) = 67. The rounded
     * value is narrowed to short.
     */
    static short calcTime(double speed, double length) {
        short result = (short) (int) Math.round(length / speed);
        return result > 0 ? result : 1;
    }

}
