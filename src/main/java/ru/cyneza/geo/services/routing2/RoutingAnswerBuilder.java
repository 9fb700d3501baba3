/*
 * Turns a vertex path found in the transport graph into a RoutingAnswer, which holds a total
 * travel time and an ordered list of walk, transfer and transport segments. fromPath is the entry
 * point. It sends two-vertex paths to addTwoPointPath and longer ones to addPath, which adds a
 * walk segment for each raw-point end and passes the station part to addStationToStationPath. The
 * methods that build segments append to the shared paths list and add to timeInSec, so segments
 * appear in the order those methods run. Edge types and weights come from the
 * TransportSystemGraph, and stops, coordinates and geometries are looked up through the
 * RoutingService.
 */
package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.routing2.RouteStation;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportRoutePath;
import ru.cyneza.geo.utils.GisUtils;

public class RoutingAnswerBuilder {

    /**
     * Sum of the edge weights of every segment added so far. Like paths, it is only ever increased
     * and never reset, so reusing one builder for a second fromPath call returns both routes
     * together.
     */
    private int timeInSec;
    /**
     * Segments in travel order, appended by the segment-building methods and handed to
     * RoutingAnswer by getAnswer.
     */
    private List<RoutingAnswerAbstractPath> paths;
    private final RoutingService routingService;

    public RoutingAnswerBuilder(RoutingService routingService) {
        this.routingService = routingService;
        timeInSec = 0;
        paths = new ArrayList<>();
    }

    /**
     * Converts the station-to-station part of a path into segments, one edge at a time.
     * Consecutive TRANSPORT edges merge into one transport segment, while each TRANSFER or WALK
     * edge becomes its own segment. For example, edge types WALK, TRANSPORT, TRANSPORT, TRANSFER,
     * TRANSPORT with weights 120, 300, 240, 60, 180 give a walk of 120, a transport segment of 540
     * with two hops, a transfer of 60, and a transport segment of 180 emitted by the last-edge
     * check; timeInSec grows by 900.
     */
    private void addStationToStationPath(
            StationPlace start,
            StationPlace finish,
            TransportSystemGraph graph,
            List<GraphVertex> path
    ) {
        GraphEdgeState.Type prevType = null;
        StationOnRoutePath prevStation = null;
        // fullTime sums every edge and becomes the total for this part; pathTime sums only the
        // edges of the transport run being built.
        int fullTime = 0;
        // pathStart, pathFinish, pathStations and pathTime describe the current transport run and
        // are reset when a TRANSPORT edge follows an edge of another type.
        StationOnRoutePath pathStart = null;
        StationOnRoutePath pathFinish = null;
        int pathTime = 0;
        List<AnswerStationPath> pathStations = new ArrayList<>();
        List<RoutingAnswerAbstractPath> resultPaths = new ArrayList<>();
        for (int i = 1; i < path.size(); ++i) {
            // Only a StationVertex maps to a stop on a route path; the end vertices leave
            // curStation null, which the branches below read as the start or finish place.
            StationOnRoutePath curStation = null;
            if (path.get(i) instanceof StationVertex) {
                curStation = routingService.getObjectResolverById().resolve(
                        StationOnRoutePath.class,
                        ((StationVertex)path.get(i)).getStationOnPathId()
                );
            }
            GraphEdgeState edge = graph.getEdgeState(path.get(i - 1), path.get(i));
            fullTime += edge.getWeight();

            // a run of transport edges has just ended: emit it as one transport segment
            if (GraphEdgeState.Type.TRANSPORT.equals(prevType) && !GraphEdgeState.Type.TRANSPORT.equals(edge.getType())) {
                List<TransportRoute> routes = new ArrayList<>();
                routes.add(pathStart.getRoutePath().getRoute());
                // Emitting the finished run here, before the current edge is handled, keeps
                // segments in travel order, with the run placed ahead of this edge's transfer or
                // walk.
                resultPaths.add(
                        new RoutingAnswerTransportPath(
                                pathTime,
                                pathStart.getStation().getStationPlace(),
                                pathFinish.getStation().getStationPlace(),
                                pathStations
                        )
                );
            }

            if (GraphEdgeState.Type.TRANSFER.equals(edge.getType())) {
                // Needs both prevStation and curStation to be resolved stops, since the segment
                // takes coordinates from both and the place from the earlier one.
                resultPaths.add(constructTransferPath(edge.getWeight(), prevStation, curStation));
            } else if (GraphEdgeState.Type.WALK.equals(edge.getType())) {
                Coordinate fromCoordinate = null;
                StationPlace from = null;
                // prevStation is null only on the first edge, whose tail is the start vertex, so
                // the walk begins at the start place's station nearest the first stop.
                if (prevStation == null) {
                    from = start;
                    fromCoordinate = findShortestStation(start, curStation.getStation());
                } else {
                    from = prevStation.getStation().getStationPlace();
                    fromCoordinate = routingService.getStationCoordinateOnPath(prevStation);
                }
                Coordinate toCoordinate = null;
                StationPlace to = null;
                // curStation stays null when the edge enters the finish vertex, so the walk ends
                // at the finish place's station nearest the previous stop.
                if (curStation == null) {
                    to = finish;
                    toCoordinate = findShortestStation(finish, prevStation.getStation());
                } else {
                    to = curStation.getStation().getStationPlace();
                    toCoordinate = routingService.getStationCoordinateOnPath(curStation);
                }
                resultPaths.add(new RoutingAnswerWalkPath(edge.getWeight(), fromCoordinate, from, toCoordinate, to));
            } else {
                // When the first edge is already TRANSPORT there is no boarding stop yet, so the
                // routing service supplies one from the first edge's route path id, the offset of
                // the stop at vertex 1 and the start place.
                if (prevStation == null) {
                    StationOnRoutePath secondStation = routingService.getObjectResolverById().resolve(
                            StationOnRoutePath.class,
                            ((StationVertex)path.get(1)).getStationOnPathId()
                    );
                    Long firstPathId = graph.getEdgeState(path.get(0), path.get(1)).getTransportPathId();
                    prevStation = routingService.getPrevStationOnRoutePath(firstPathId, secondStation.getOffset(), start);
                }
                // Likewise, a last TRANSPORT edge into the finish vertex gets its alighting stop
                // from the edge's route path, the boarding stop's offset and the finish place.
                if (curStation == null) {
                    Long lastPathId = graph.getEdgeState(path.get(i - 1), path.get(i)).getTransportPathId();
                    curStation = RoutingService.getNextStationOnRoutePath(lastPathId, prevStation.getOffset(), finish);
                }
                // A TRANSPORT edge after any other type opens a new run starting at the boarding
                // stop.
                if (!GraphEdgeState.Type.TRANSPORT.equals(prevType)) {
                    pathStart = prevStation;
                    pathStations = new ArrayList<>();
                    pathTime = 0;
                }
                pathStations.add(constuctStationPath(prevStation, curStation));
                pathFinish = curStation;
                pathTime += edge.getWeight();

                // No later change of edge type follows the last edge, so a run that reaches the
                // end of the path is emitted here.
                if (i == path.size() - 1) {
                    List<TransportRoute> routes = new ArrayList<>();
                    routes.add(pathStart.getRoutePath().getRoute());
                    resultPaths.add(
                            new RoutingAnswerTransportPath(
                                    pathTime,
                                    pathStart.getStation().getStationPlace(),
                                    pathFinish.getStation().getStationPlace(),
                                    pathStations
                            )
                    );
                }
            }
            // Stops substituted above for null carry into the next iteration, so the next hop
            // starts where this one ended.
            prevStation = curStation;
            prevType = edge.getType();
        }

        // The builder's state changes only after the loop, so an exception part-way leaves
        // timeInSec and paths as they were.
        timeInSec += fullTime;
        paths.addAll(resultPaths);
    }

    /**
     * Returns the centroid of the place's station whose centroid lies nearest to the given
     * station's centroid, as measured by GisUtils.getDistance. The place must list at least one
     * station, because otherwise lastGeometry is still null when it is dereferenced.
     */
    private Coordinate findShortestStation(StationPlace place, RouteStation station) {
        Geometry<?> prevGeometry = routingService.getGeometryResolver().resolve(station.getGeometryId());
        Geometry<?> lastGeometry = null;
        Double minDistance = null;

        for (RouteStation to : place.getStations()) {
            Geometry<?> toGeometry = routingService.getGeometryResolver().resolve(to.getGeometryId());
            double distance = GisUtils.getDistance(prevGeometry.getJtsGeometry().getCentroid(), toGeometry.getJtsGeometry().getCentroid());
            // Only a strictly shorter distance replaces the best so far, so on a tie the station
            // listed first wins.
            if (minDistance != null && Double.compare(distance, minDistance) >= 0) {
                continue;
            }
            minDistance = distance;
            lastGeometry = toGeometry;
        }
        return lastGeometry.getJtsGeometry().getCentroid().getCoordinate();
    }

    /**
     * Builds a transfer segment between the on-path coordinates of two stops, placed in the
     * station place of the from stop, with the transfer edge's weight as its time.
     */
    private RoutingAnswerTransferPath constructTransferPath(short weight, StationOnRoutePath from, StationOnRoutePath to) {
        return new RoutingAnswerTransferPath(
                weight,
                routingService.getStationCoordinateOnPath(from),
                routingService.getStationCoordinateOnPath(to),
                from.getStation().getStationPlace()
        );
    }

    /**
     * Both stops must lie on the same route path, because the hop's geometry is cut from that one
     * path between their offsets; otherwise IllegalArgumentException is thrown.
     */
    private AnswerStationPath constuctStationPath(StationOnRoutePath from, StationOnRoutePath to) {
        if (!from.getRoutePath().equals(to.getRoutePath())) {
            throw new IllegalArgumentException();
        }
        List<Coordinate> points = routingService.getTransportCoordinatesOnPath(from.getRoutePath(), from.getOffset(), to.getOffset());
        return new AnswerStationPath(from, to, points);
    }

    /**
     * Wraps the running total and the accumulated list. fromPath also returns this for an invalid
     * path, which on a fresh builder means zero time and no segments.
     */
    private RoutingAnswer getAnswer() {
        return new RoutingAnswer(timeInSec, paths);
    }

    /**
     * Handles a two-vertex path whose single TRANSPORT edge joins two station places. Only
     * adjacent stops on the edge's route path qualify, with the earlier stop in start and the
     * later stop in finish. Among several matches the smallest offset gap wins. For example, pairs
     * at offsets 100 to 400 and 900 to 1100 give gaps of 300 and 200, so the second pair is used.
     * The segment's time is the edge weight, not anything derived from the offsets.
     */
    private void addStationToStationOnOnePath(
            StationPlace start,
            StationPlace finish,
            TransportSystemGraph graph,
            List<GraphVertex> path,
            GraphEdgeState edge
    ) {
        TransportRoutePath routePath = routingService.getObjectResolverById().resolve(
                TransportRoutePath.class,
                edge.getTransportPathId()
        );
        // pick the shortest pair of adjacent stations on the route path that links start and finish
        Integer iMin = null;
        Double minOffset = null;
        for (int i = 1; i < routePath.getStations().size(); ++i) {
            StationOnRoutePath iStart = routePath.getStations().get(i - 1);
            StationOnRoutePath iFinish = routePath.getStations().get(i);
            if (
                    start.equals(iStart.getStation().getStationPlace())
                            && finish.equals(iFinish.getStation().getStationPlace())
                            && (
                            minOffset == null
                                    || minOffset > iFinish.getOffset() - iStart.getOffset()
                    )
            ) {
                // The strict comparison above keeps the earliest pair when gaps are equal.
                iMin = i;
                minOffset = iFinish.getOffset() - iStart.getOffset();
            }
        }
        // No adjacent pair links the two places on this route path.
        if (iMin == null) {
            throw new IllegalStateException("Cand find path on routePath: " + edge.getTransportPathId());
        }
        StationOnRoutePath iStart = routePath.getStations().get(iMin - 1);
        StationOnRoutePath iFinish = routePath.getStations().get(iMin);
        List<AnswerStationPath> stations = new ArrayList<>();
        stations.add(constuctStationPath(iStart, iFinish));
        List<TransportRoute> routes = new ArrayList<>();
        routes.add(iStart.getRoutePath().getRoute());
        short time = graph.getEdgeWeight(path.get(0), path.get(1));
        RoutingAnswerTransportPath resultPath = new RoutingAnswerTransportPath(
                time,
                iStart.getStation().getStationPlace(),
                iFinish.getStation().getStationPlace(),
                stations
        );
        List<RoutingAnswerAbstractPath> paths = new ArrayList<>();
        paths.add(resultPath);
        timeInSec += resultPath.getTimeInSec();
        this.paths.addAll(paths);
    }

    /**
     * Handles a two-vertex WALK path between two station places. It tries every pair of their
     * stations, resolving both geometries for each pair, and keeps the pair whose centroids are
     * closest.
     */
    private void addStationToStationWalk(
            StationPlace start,
            StationPlace finish,
            TransportSystemGraph graph,
            List<GraphVertex> path,
            GraphEdgeState edge
    ) {
        Double minDistance = null;
        Coordinate startResult = null;
        Coordinate finishResult = null;
        for (RouteStation from : start.getStations()) {
            for (RouteStation to : finish.getStations()) {
                Geometry<?> fromGeometry = routingService.getGeometryResolver().resolve(from.getGeometryId());
                Geometry<?> toGeometry = routingService.getGeometryResolver().resolve(to.getGeometryId());
                double distance = GisUtils.getDistance(fromGeometry.getJtsGeometry().getCentroid(), toGeometry.getJtsGeometry().getCentroid());
                // The strict comparison keeps the first pair found on ties.
                if (minDistance == null || distance < minDistance) {
                    minDistance = distance;
                    // The reported endpoints come from getCoordinate() of the chosen geometries,
                    // while the comparison used their centroids.
                    startResult = fromGeometry.getJtsGeometry().getCoordinate();
                    finishResult = toGeometry.getJtsGeometry().getCoordinate();
                }
            }
        }
        // Walk time is the weight of the path's only edge.
        short time = graph.getEdgeWeight(path.get(0), path.get(1));
        RoutingAnswerWalkPath walkPath = new RoutingAnswerWalkPath(time, startResult, finishResult);
        List<RoutingAnswerAbstractPath> paths = new ArrayList<>();
        paths.add(walkPath);
        timeInSec += time;
        this.paths.addAll(paths);
    }

    /**
     * A straight walk between two raw points for a two-vertex WALK path; its time is the edge
     * weight, and no station place is attached.
     */
    private void addWalk(
            double xStart,
            double yStart,
            double xFinish,
            double yFinish,
            TransportSystemGraph graph,
            List<GraphVertex> path,
            GraphEdgeState edge
    ) {
        short time = graph.getEdgeWeight(path.get(0), path.get(1));
        RoutingAnswerWalkPath walkPath = new RoutingAnswerWalkPath(time, new Coordinate(xStart, yStart), new Coordinate(xFinish, yFinish));
        timeInSec += time;
        paths.add(walkPath);
    }

    /**
     * Walk from a raw point to a stop, timed by the path's first edge, so the path passed in must
     * still start at the point vertex. The start place is null because the start is not a station,
     * and the stop's coordinate is copied into a new Coordinate holding only x and y.
     */
    private void addWalkToStation(
            double xStart,
            double yStart,
            StationOnRoutePath station,
            TransportSystemGraph graph,
            List<GraphVertex> path
    ) {
        short time = graph.getEdgeWeight(path.get(0), path.get(1));
        Coordinate stationCoordinate = routingService.getStationCoordinateOnPath(station);
        RoutingAnswerWalkPath walkPath = new RoutingAnswerWalkPath(
                time,
                new Coordinate(xStart, yStart),
                null,
                new Coordinate(stationCoordinate.x, stationCoordinate.y),
                station.getStation().getStationPlace()
        );
        timeInSec += time;
        paths.add(walkPath);
    }

    /**
     * Mirror of addWalkToStation: the walk runs from the stop to a raw point, the finish place is
     * null, and the time is the last edge's weight, so the full path ending at the point vertex
     * must be passed.
     */
    private void addWalkFromStation(
            StationOnRoutePath station,
            double xFinish,
            double yFinish,
            TransportSystemGraph graph,
            List<GraphVertex> path
    ) {
        short time = graph.getEdgeWeight(path.get(path.size() - 2), path.get(path.size() - 1));
        Coordinate stationCoordinate = routingService.getStationCoordinateOnPath(station);
        RoutingAnswerWalkPath walkPath = new RoutingAnswerWalkPath(
                time,
                new Coordinate(stationCoordinate.x, stationCoordinate.y),
                station.getStation().getStationPlace(),
                new Coordinate(xFinish, yFinish),
                null
        );
        timeInSec += time;
        paths.add(walkPath);
    }

    public RoutingAnswer fromPath(List<GraphVertex> path, TransportSystemGraph graph) {
        // A null path, or one with fewer than two vertices, adds nothing, so the answer reflects
        // only what the builder already held.
        if (!isValidPath(path)) {
            return getAnswer();
        }

        // A two-vertex path has exactly one edge, which addTwoPointPath handles by its type.
        if (path.size() == 2) {
            addTwoPointPath(path, graph);
        } else {
            addPath(path, graph);
        }

        return getAnswer();
    }


    /**
     * Dispatches a path of three or more vertices by the kinds of its end vertices. Station-place
     * ends go straight to addStationToStationPath. A PointVertex end adds a walk segment for its
     * first or last edge and passes the remaining vertices on through copyPath. Any other pairing
     * of end kinds throws IllegalArgumentException.
     */
    private void addPath(List<GraphVertex> path, TransportSystemGraph graph) {
        GraphVertex start = path.get(0);
        GraphVertex finish = path.get(path.size() - 1);

        if (start instanceof EndsStationPlaceVertex && finish instanceof EndsStationPlaceVertex) {
            addStationToStationPath(
                    ((EndsStationPlaceVertex)start).getStationPlace(),
                    ((EndsStationPlaceVertex)finish).getStationPlace(),
                    graph,
                    path
            );
            return;

        } else {
            if (start instanceof PointVertex && finish instanceof PointVertex) {
                PointVertex startPoint = (PointVertex) start;
                PointVertex finishPoint = (PointVertex) finish;

                GraphVertex firstStationVertex = path.get(1);
                GraphVertex lastStationVertex = path.get(path.size() - 2);

                // The vertices next to both point ends must be stops, since the walks are drawn to
                // and from them.
                if (!(firstStationVertex instanceof StationVertex) || !(lastStationVertex instanceof StationVertex)) {
                    throw new IllegalArgumentException("Can`t resolve path from point to point");
                }
                StationOnRoutePath firstStation = routingService.getObjectResolverById()
                        .resolve(StationOnRoutePath.class, ((StationVertex) firstStationVertex).getStationOnPathId());
                StationOnRoutePath lastStation = routingService.getObjectResolverById()
                        .resolve(StationOnRoutePath.class, ((StationVertex) lastStationVertex).getStationOnPathId());

                // Running the first walk, the station part and the final walk in this order puts
                // the segments in travel order. With six vertices, copyPath(path, 1, 4) passes
                // vertices 1 to 4, dropping both point ends.
                addWalkToStation(startPoint.getX(), startPoint.getY(), firstStation, graph, path);
                addStationToStationPath(
                        firstStation.getStation().getStationPlace(),
                        lastStation.getStation().getStationPlace(),
                        graph,
                        copyPath(path, 1, path.size() - 2)
                );
                addWalkFromStation(lastStation, finishPoint.getX(), finishPoint.getY(), graph, path);

                return;
            } else if (start instanceof PointVertex && finish instanceof EndsStationPlaceVertex) {
                PointVertex startPoint = (PointVertex) start;
                EndsStationPlaceVertex finishVertex = (EndsStationPlaceVertex) finish;

                GraphVertex firstStationVertex = path.get(1);
                if (!(firstStationVertex instanceof StationVertex)) {
                    throw new IllegalArgumentException("Can`t resolve path from point to point");
                }
                StationOnRoutePath firstStation = routingService.getObjectResolverById()
                        .resolve(StationOnRoutePath.class, ((StationVertex) firstStationVertex).getStationOnPathId());

                addWalkToStation(startPoint.getX(), startPoint.getY(), firstStation, graph, path);
                // copyPath(path, 1, size - 1) drops only the starting point and keeps the finish
                // place vertex, so the station part still ends at that place.
                addStationToStationPath(
                        firstStation.getStation().getStationPlace(),
                        finishVertex.getStationPlace(),
                        graph,
                        copyPath(path, 1, path.size() - 1)
                );
                return;

            } else if (start instanceof EndsStationPlaceVertex && finish instanceof PointVertex) {
                EndsStationPlaceVertex startVertex = (EndsStationPlaceVertex) start;
                PointVertex finishPoint = (PointVertex) finish;

                GraphVertex lastStationVertex = path.get(path.size() - 2);

                if (!(lastStationVertex instanceof StationVertex)) {
                    throw new IllegalArgumentException("Can`t resolve path from point to point");
                }
                StationOnRoutePath lastStation = routingService.getObjectResolverById()
                        .resolve(StationOnRoutePath.class, ((StationVertex) lastStationVertex).getStationOnPathId());

                // copyPath(path, 0, size - 1) drops only the final point, so the station part ends
                // at the last stop.
                addStationToStationPath(
                        startVertex.getStationPlace(),
                        lastStation.getStation().getStationPlace(),
                        graph,
                        copyPath(path, 0, path.size() - 1)
                );
                addWalkFromStation(lastStation, finishPoint.getX(), finishPoint.getY(), graph, path);
                return;
            } else {
                throw new IllegalArgumentException("Can`t understand given path");
            }
        }
    }

    /**
     * Returns a new list of size vertices taken from path starting at index offset, and offset +
     * size must not exceed path.size(). For example, offset 1 and size 3 on a five-vertex path
     * copy indices 1, 2 and 3.
     */
    private List<GraphVertex> copyPath(List<GraphVertex> path, int offset, int size) {
        List<GraphVertex> copy = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            copy.add(path.get(i + offset));
        }
        return copy;
    }

    /**
     * Handles a single-edge path by its edge type and end kinds. A TRANSPORT edge needs station
     * places at both ends, and a WALK edge accepts any mix of station places and raw points. Every
     * other edge type throws IllegalArgumentException.
     */
    private void addTwoPointPath(List<GraphVertex> path, TransportSystemGraph graph) {
        GraphVertex start = path.get(0);
        GraphVertex finish = path.get(1);
        GraphEdgeState edge = graph.getEdgeState(start, finish);

        if (GraphEdgeState.Type.TRANSPORT.equals(edge.getType())) {
            if (start instanceof EndsStationPlaceVertex && finish instanceof EndsStationPlaceVertex) {
                addStationToStationOnOnePath(
                        ((EndsStationPlaceVertex)start).getStationPlace(),
                        ((EndsStationPlaceVertex)finish).getStationPlace(),
                        graph,
                        path,
                        edge
                );
                return;
            } else {
                throw new IllegalArgumentException("Path contains to points and have Transport type, but first or end point no station");
            }
        } else if (GraphEdgeState.Type.WALK.equals(edge.getType())) {
            if (start instanceof EndsStationPlaceVertex && finish instanceof EndsStationPlaceVertex) {
                addStationToStationWalk(
                        ((EndsStationPlaceVertex)start).getStationPlace(),
                        ((EndsStationPlaceVertex)finish).getStationPlace(),
                        graph,
                        path,
                        edge
                );
                return;
            } else if (start instanceof PointVertex && finish instanceof PointVertex) {
                PointVertex startPoint = (PointVertex) start;
                PointVertex finishPoint = (PointVertex) finish;
                addWalk(startPoint.getX(), startPoint.getY(), finishPoint.getX(), finishPoint.getY(), graph, path, edge);
                return;
            } else if (start instanceof PointVertex && finish instanceof EndsStationPlaceVertex) {
                PointVertex startPoint = (PointVertex) start;
                EndsStationPlaceVertex finishStation = (EndsStationPlaceVertex) finish;
                // A walk to or from a station place takes its coordinate from the place's first
                // stop, as chosen by extractFirstStaionOnRoutePath.
                addWalkToStation(
                        startPoint.getX(),
                        start.getY(),
                        extractFirstStaionOnRoutePath(finishStation.getStationPlace()),
                        graph,
                        path
                );
                return;
            } else if (start instanceof EndsStationPlaceVertex && finish instanceof PointVertex) {
                EndsStationPlaceVertex startStation = (EndsStationPlaceVertex) start;
                PointVertex finishPoint = (PointVertex) finish;
                addWalkFromStation(
                        extractFirstStaionOnRoutePath(startStation.getStationPlace()),
                        finishPoint.getX(),
                        finishPoint.getY(),
                        graph,
                        path
                );
                return;
            } else {
                throw new IllegalArgumentException("Can`t understatnd given path");
            }
        } else {
            throw new IllegalArgumentException("Unsuported edge type for two point path");
        }
    }

    /**
     * Returns the first StationOnRoutePath of the first RouteStation in the place, with no
     * distance or route comparison. It throws IllegalArgumentException when either list is null or
     * empty.
     */
    private StationOnRoutePath extractFirstStaionOnRoutePath(StationPlace stationPlace) {
        List<RouteStation> stations = stationPlace.getStations();
        if (stations == null || stations.size() == 0) {
            throw new IllegalArgumentException("StationPlace is empty (no any RouteStation avaliable)");
        }
        List<StationOnRoutePath> routePaths = stations.get(0).getRoutePaths();
        if (routePaths == null || routePaths.size() == 0) {
            throw new IllegalArgumentException("RouteStation is empty (no any StationOnRoutePath avaliable)");
        }
        return routePaths.get(0);
    }

    private boolean isValidPath(List<GraphVertex> path) {
        return path != null && path.size() > 1;
    }

}
