/*
 * Bundles what a routing request reads: the base transport graph, the routing configuration and a
 * map from station-on-route-path id to its graph vertex. RoutingService copies the graph for each
 * request and uses the map to find the vertices a station place takes over.
 */
package ru.cyneza.geo.services.routing2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoutingServiceState implements Serializable {

    private static final long serialVersionUID = -8245326201605712945L;

    private final Map<Long, StationVertex> stationOnPathToVertex = new HashMap<>();
    
    private final TransportSystemGraph graph;

    private final RoutingConfig config;

    public RoutingServiceState(TransportSystemGraph graph, RoutingConfig config) {
        this.graph = graph;
        this.config = config;
    }

    public Map<Long, StationVertex> getStationOnPathToVertex() {
        return stationOnPathToVertex;
    }

    public TransportSystemGraph getGraph() {
        return graph;
    }

    public RoutingConfig getConfig() {
        return config;
    }
    
}
