/*
 * One step of a found route: a graph vertex, the way of moving at that step, and a time value. It
 * is a plain mutable holder filled through setters. Its PathType enum has the same three constants
 * as GraphEdgeState.Type but is a separate type.
 */
package ru.cyneza.geo.services.routing2;

/**
 * Точка пути.
 */
public class PathPoint {
    
    /**
     * способ передвижения на этом пути.
     */
    public static enum PathType {
        /** пешком                       */
        WALK,
        
        /** транспорт                    */
        TRANSPORT,
        
        /** пересадка                    */
        TRANSFER,
        
    }

    private PathType    type;
    private GraphVertex vertex;
    private double      time;

    public PathType getType() {
        return type;
    }
    
    public void setType(final PathType  type) {
        this.type = type;
    }
    
    public GraphVertex getVertex() {
        return vertex;
    }
    
    public void setVertex(final GraphVertex v) {
        this.vertex = v;
    }
    
    public double getTime() {
        return time;
    }
    
    public void setTime(double time) {
        this.time = time;
    }
    
}
