/*
 * Path end at a given map point; its stored coordinates replace the NaN values that EndsVertex
 * reports.
 */
package ru.cyneza.geo.services.routing2;

/**
 * Конец пути в произвольной точке карты.
 */
public class PointVertex extends EndsVertex {

    private static final long serialVersionUID = -2770417005364937106L;

    /** координаты точки */
    private final double x;
    private final double y;

    public PointVertex(final double x, final double y) {
        // The end type is left null, so getType returns null for these vertices.
        super(null);
        this.x = x;
        this.y = y;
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
