package ru.cyneza.geo.services.routing2;

/**
 * Временная вершина графа - начало или конец искомого пути.
 * Такие вершины добавляются в копию графа на время одного поиска.
 */
public class EndsVertex extends GraphVertex {

    private static final long serialVersionUID = 4518227316021738540L;

    /**
     * Конец пути.
     */
    public static enum Type {

        /** начало пути */
        START,

        /** конец пути */
        FINISH

    }

    /** начало или конец, null если не задан */
    private final Type type;

    /**
     * type may be null; PointVertex passes null.
     */
    public EndsVertex(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * A station place end has no point of its own, so it has no coordinates.
     */
    @Override
    public double getX() {
        // NaN rather than 0, so any distance computed from these coordinates comes out NaN instead
        // of a wrong number.
        return Double.NaN;
    }

    @Override
    public double getY() {
        return Double.NaN;
    }

}
