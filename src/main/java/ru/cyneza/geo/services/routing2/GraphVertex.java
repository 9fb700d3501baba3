/*
 * Base for routing graph vertices; subclasses supply the vertex's X and Y coordinates.
 */
package ru.cyneza.geo.services.routing2;

import java.io.Serializable;

public abstract class GraphVertex implements Serializable {

    private static final long serialVersionUID = 1417291166147139680L;

    /** координаты вершины*/
    public abstract double getX();
    public abstract double getY();

}
