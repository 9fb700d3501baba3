/*
 * Mutable description of a routing graph edge: a movement type, an optional transport path id and
 * a weight. It is filled through setters, and the fields stay null, null and 0 until set.
 */
package ru.cyneza.geo.services.routing2;

import java.io.Serializable;

/**
 * Состояние ребра графа.
 * Описывается его тип (действие),
 * маршрут,
 * вес
 */
public class GraphEdgeState implements Serializable {

    private static final long   serialVersionUID = -1067905834853982219L;
    
    /**
     * Тип ребра.
     */
    public static enum Type {

        /** движение наземным ТС  */
        TRANSPORT,
        
        /** движение пешком      */
        WALK,
        
        /** Пересадка                    */
        TRANSFER
        
    }
    
    /**
     * Тип ребра
     */
    private Type    type;

    /**
     * id транспортного пути
     */
    private Long transportPathId;

    /**
     * Вес ребра
     */
    private short   weight;

    public Type getType() {
        return type;
    }
    
    public void setType(final Type  type) {
        this.type = type;
    }
    
    public Long getTransportPathId() {
        return this.transportPathId;
    }
    
    public void setTransportPathId(final Long transportPathId) {
        this.transportPathId = transportPathId;
    }
    
    public short getWeight() {
        return weight;
    }

    public void setWeight(short weight) {
        this.weight = weight;
    }
    
    @Override
    public String toString() {
        // The weight is left out of this text.
        return "GraphEdge [pathId=" + transportPathId + ", type=" + type + "]";
    }
    
}
