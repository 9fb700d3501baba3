package ru.pellatec.glyph.creator;

import com.vividsolutions.jts.geom.Coordinate;

public class LineSegmentPoint {

    /**
     * Indices of the coordinates bounding the segment that holds point.
     */
    private final int startIndex;

    private final int endIndex;

    /**
     * точка на сегменте
     */
    private final Coordinate point;

    /**
     * Смещение точки вдоль линии
     */
    private final double offset;

    /**
     * Оставшаяся длина сегмента от точки point до его конца
     */
    private final double space;

    /**
     * @param offset     смещение точки вдоль линии
     * @param length     оставшаяся длина сегмента от точки до его конца
     * @param point      точка на сегменте
     */
    public LineSegmentPoint(int startIndex, int endIndex, double offset, double length, Coordinate point) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.point = point;
        this.offset = offset;
        this.space = length;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public Coordinate getPoint() {
        return point;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public double getOffset() {
        return offset;
    }

    /**
     * Distance from point to the segment end, e.g. segment 4 and point 2 into it gives 2.
     */
    public double getSpace() {
        return space;
    }
}
