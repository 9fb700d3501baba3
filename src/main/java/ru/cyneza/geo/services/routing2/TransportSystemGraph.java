/*
 * Directed weighted graph of GraphVertex objects for route search. Each vertex gets a dense
 * integer index on first use: toIndex and toVertex translate in both directions, and map holds
 * each index's outgoing edges. addEdge builds the graph, and findShortestPath runs Dijkstra's
 * algorithm over the indices and maps the result back to vertices. removeVertex detaches a vertex
 * without renumbering, and makeCopy gives a separate edge structure to prune while this graph
 * stays intact.
 */
package ru.cyneza.geo.services.routing2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportSystemGraph implements Serializable {

    private static final long serialVersionUID = -8401924380181893311L;

    /**
     * Outgoing edge kept in a source vertex's list: vertex is the target index, or NULL_VERTEX
     * once the target is removed, and state carries the weight.
     */
    public static class GraphEdgeInt implements Serializable {

        private static final long serialVersionUID = -6703271661873198612L;

        int vertex;

        GraphEdgeState state;

        @Override
        public String toString() {
            return "GraphEdgeInt[v=" + vertex + ",w=" + state.getWeight() + "]";
        }

        public void setVertex(int vertex) {
            this.vertex = vertex;
        }

        public void setState(GraphEdgeState state) {
            this.state = state;
        }

        public int getVertex() {
            return vertex;
        }

        public GraphEdgeState getState() {
            return state;
        }

    }

    /**
     * Adjacency lists keyed by vertex index; getIndex hands out indices 0 to size minus 1, which
     * the array-based search relies on.
     */
    private Map<Integer, List<GraphEdgeInt>> map;

    private Map<GraphVertex, Integer> toIndex;

    private Map<Integer, GraphVertex> toVertex;

    /**
     * Target index written into edges that pointed at a removed vertex; getOutVertex and the
     * search skip it.
     */
    private static final int NULL_VERTEX = -1;

    public TransportSystemGraph() {
        map = new HashMap<>();
        toIndex = new HashMap<>();
        toVertex = new HashMap<>();
    }

    public TransportSystemGraph(Map<Integer, List<GraphEdgeInt>> map, Map<GraphVertex, Integer> toIndex, Map<Integer, GraphVertex> toVertex) {
        this.map = map;
        this.toIndex = toIndex;
        this.toVertex = toVertex;
    }

    /**
     * Adds a directed edge and creates either vertex on first use. A second edge for the same pair
     * is never appended; its state is replaced only when the new weight is lower, so an existing
     * weight of 7 and a new weight of 4 leave one edge of weight 4.
     */
    public void addEdge(GraphVertex from, GraphVertex to, GraphEdgeState edgeState) {
        // Dijkstra's search below relies on weights that are not negative; zero is refused as
        // well.
        if (edgeState.getWeight() <= 0)
            throw new IllegalArgumentException("Only positives non zero weight on edges");
        int idxFrom = getIndex(from);
        int idxTo = getIndex(to);
        List<GraphEdgeInt> listFrom = map.get(idxFrom);
        GraphEdgeInt edge = getEdge(listFrom, idxTo);
        if (edge == null) {
            edge = new GraphEdgeInt();
            listFrom.add(edge);
            edge.vertex = idxTo;
            edge.state = edgeState;
        } else if (edge.state.getWeight() > edgeState.getWeight()) {
            // Keep the lighter of parallel edges
            edge.state = edgeState;
        }
    }

    private GraphEdgeInt getEdgeInt(int from, int to) {
        return getEdge(map.get(from), to);
    }

    private GraphEdgeInt getEdge(List<GraphEdgeInt> listFrom, int to) {
        for (GraphEdgeInt edge : listFrom)
            if (edge.vertex == to)
                return edge;
        return null;
    }

    private Short getWeight(int from, int to) {
        GraphEdgeInt edge = getEdgeInt(from, to);
        if (edge == null)
            return null;
        else
            return edge.state.getWeight();
    }

    /**
     * Returns the known index or assigns the current map size, so the first vertex gets 0, the
     * second 1, and so on.
     */
    private int getIndex(GraphVertex vertex) {
        if (vertex == null)
            throw new IllegalArgumentException();
        Integer idx = toIndex.get(vertex);
        if (idx == null) {
            idx = map.size();
            map.put(idx, new ArrayList<>());
            toIndex.put(vertex, idx);
            toVertex.put(idx, vertex);
        }
        return idx;
    }

    public List<GraphVertex> getAllVertex() {
        return new ArrayList<>(toIndex.keySet());
    }

    public Map<Integer, GraphVertex> getToVertex() {
        return toVertex;
    }

    public short getEdgeWeight(GraphVertex from, GraphVertex to) {
        int i = toIndex.get(from);
        int j = toIndex.get(to);
        return getWeight(i, j);
    }

    public GraphEdgeState getEdgeState(GraphVertex from, GraphVertex to) {
        int a = toIndex.get(from);
        int b = toIndex.get(to);
        return getEdgeInt(a, b).state;
    }

    public void removeVertex(GraphVertex vertex) {
        // The vertex keeps its index; its edges are dropped and edges into it are marked NULL_VERTEX
        int idx = toIndex.get(vertex);
        // Clearing the list drops its outgoing edges, but toIndex and toVertex still hold the
        // vertex, so getAllVertex still lists it.
        map.get(idx).clear();
        for (List<GraphEdgeInt> listFrom : map.values())
            for (GraphEdgeInt edge : listFrom)
                if (edge.vertex == idx)
                    edge.vertex = NULL_VERTEX;
    }

    /**
     * Creates new edge objects for every list, so removeVertex on the copy leaves this graph's
     * edges untouched; vertices and edge states are shared.
     */
    public TransportSystemGraph makeCopy() {
        TransportSystemGraph result = new TransportSystemGraph();
        result.toIndex = new HashMap<>(toIndex);
        result.toVertex = new HashMap<>(toVertex);
        result.map = new HashMap<>(map.size());
        for (Integer vertex : map.keySet()) {
            List<GraphEdgeInt> oldList = map.get(vertex);
            List<GraphEdgeInt> list = new ArrayList<>(oldList.size());
            result.map.put(vertex, list);
            for (GraphEdgeInt edge : oldList) {
                GraphEdgeInt newEdge = new GraphEdgeInt();
                list.add(newEdge);
                newEdge.state = edge.state;
                newEdge.vertex = edge.vertex;
            }
        }
        return result;
    }

    /**
     * The break takes at most one edge per source, which matches addEdge keeping one edge per
     * pair.
     */
    public List<GraphEdge> getInVertex(GraphVertex vertex) {
        List<GraphEdge> result = new ArrayList<>();
        int to = toIndex.get(vertex);
        for (Integer from : map.keySet()) {
            GraphVertex fromVertex = toVertex.get(from);
            for (GraphEdgeInt edge : map.get(from))
                if (edge.vertex == to) {
                    result.add(new GraphEdge(fromVertex, vertex, edge.state));
                    break;
                }
        }
        return result;
    }

    public List<GraphEdge> getOutVertex(GraphVertex vertex) {
        List<GraphEdge> result = new ArrayList<>();
        int from = toIndex.get(vertex);
        for (GraphEdgeInt edge : map.get(from)) {
            if (edge.vertex == NULL_VERTEX)
                continue;
            GraphVertex vertexTo = toVertex.get(edge.vertex);
            result.add(new GraphEdge(vertex, vertexTo, edge.state));
        }
        return result;
    }

    /**
     * Returns the vertices from start to finish inclusive, or null when either vertex is unknown
     * or finish is unreachable.
     */
    public List<GraphVertex> findShortestPath(GraphVertex start, GraphVertex finish) {
        Integer a = toIndex.get(start);
        if (a == null)
            return null;
        Integer b = toIndex.get(finish);
        if (b == null)
            return null;
        int[] path = findShortestPath(a, b);
        if (path == null)
            return null;
        List<GraphVertex> result = new ArrayList<>();
        for (int i : path) {
            GraphVertex vertex = toVertex.get(i);
            result.add(vertex);
        }
        return result;
    }

    /**
     * Dijkstra's algorithm with a linear minimum search: d holds tentative distances, u marks
     * settled vertices and p records predecessors. With edges 0->1 (5), 1->2 (3) and 0->2 (10),
     * settling 0 sets d[2]=10, and settling 1 lowers it to 8 with p[2]=1, which gives the path
     * 0,1,2.
     */
    private int[] findShortestPath(int a, int b) {
        Integer[] p = new Integer[map.size()];
        int[] d = new int[map.size()];
        boolean[] u = new boolean[map.size()];
        // Short.MAX_VALUE acts as infinity, and a distance that would reach it is never relaxed,
        // so such a vertex counts as unreachable.
        Arrays.fill(d, Short.MAX_VALUE);
        d[a] = 0;
        // The start is its own predecessor, so a null entry in p means the vertex was not reached.
        p[a] = a;
        Integer min = null;
        // findMin also picks unreached vertices still at Short.MAX_VALUE, so the loop runs once
        // per vertex.
        while ((min = findMin(d, u)) != null) {
            u[min] = true;
            for (GraphEdgeInt edge : map.get(min)) {
                if (edge.vertex == NULL_VERTEX)
                    continue;
                int newW = d[min] + edge.state.getWeight();
                if (d[edge.vertex] > newW) {
                    d[edge.vertex] = newW; // Set relax weight
                    p[edge.vertex] = min; // Set path
                }
            }
        }
        if (p[b] == null)
            return null;
        List<Integer> path = new ArrayList<>();
        int v = b;
        // Walks predecessors back from finish; when a equals b the path is just a.
        while (v != a) {
            path.add(v);
            v = p[v];
        }
        path.add(v);
        int[] result = new int[path.size()];
        for (int i = 0; i < path.size(); ++i)
            result[i] = path.get(path.size() - 1 - i);
        return result;
    }

    /**
     * Returns the unsettled index with the smallest distance, the earliest one on ties, or null
     * once all are settled.
     */
    private Integer findMin(int[] d, boolean[] u) {
        Integer result = null;
        for (int i = 0; i < d.length; ++i)
            if ((!u[i]) && ((result == null) || (d[result] > d[i])))
                result = i;
        return result;
    }

    public Map<Integer, List<GraphEdgeInt>> getMap() {
        return map;
    }

}
