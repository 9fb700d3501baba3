/*
 * Directed edge of the routing graph from one vertex to another, carrying a state. It has no
 * setters, so its endpoints and state stay fixed after construction; all three field types are
 * Serializable.
 */
package ru.cyneza.geo.services.routing2;

import java.io.Serializable;

public class GraphEdge implements Serializable {

    private static final long serialVersionUID = 6022405473811592260L;
    
    /** исходная вершина*/
    private GraphVertex vertexFrom;
    /** конечная вершина*/
    private GraphVertex vertexTo;
    
    private GraphEdgeState state;

    public GraphEdge(GraphVertex vertexFrom, GraphVertex vertexTo, GraphEdgeState state) {
        this.vertexFrom = vertexFrom;
        this.vertexTo = vertexTo;
        this.state = state;
    }

    public GraphVertex getVertexFrom() {
        return vertexFrom;
    }

    public GraphVertex getVertexTo() {
        return vertexTo;
    }
    
    public GraphEdgeState getState() {
        return state;
    }

}
