/*
 * Graph vertex for a station on a route path, holding its station-on-path id and its coordinates,
 * all fixed at construction. getX and getY return the stored coordinates instead of computing
 * them.
 */
package ru.cyneza.geo.services.routing2;

/**
 * Вершина графа - остановка на пути маршрута (StationOnRoutePath).
 */
public class StationVertex extends GraphVertex {

    private static final long serialVersionUID = 6112420764930612875L;

    /** идентификатор остановки на пути */
    private final long stationOnPathId;

    /** координаты остановки */
    private final double x;
    private final double y;

    /**
     * The id and coordinates are stored exactly as passed, with no range or validity checks.
     */
    public StationVertex(final long stationOnPathId, final double x, final double y) {
        this.stationOnPathId = stationOnPathId;
        this.x = x;
        this.y = y;
    }

    public long getStationOnPathId() {
        return stationOnPathId;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

}
