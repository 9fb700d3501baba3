package ru.pellatec.rtree;

/**
 * Integer bounds of an item in an STR-tree. An envelope whose max is below its min (as the
 * inverted 1, -1 bounds STRNodeIOUtils writes for an empty node) is null and intersects nothing.
 */
public class Envelope {
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    /**
     * Bounds are kept as given, so inverted bounds make a null envelope.
     */
    public Envelope(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public Envelope(Envelope other) {
        this.minX = other.minX;
        this.maxX = other.maxX;
        this.minY = other.minY;
        this.maxY = other.maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isNull() {
        // The non-short-circuit | evaluates both comparisons; the result is the same as with ||.
        return (maxX < minX) | (maxY < minY);
    }

    /**
     * A null other, or a null envelope, leaves this one unchanged.
     */
    public void expandToInclude(Envelope other) {
        if (other == null || other.isNull()) {
            return;
        }
        // A null envelope takes the other's bounds outright. With inverted 1, -1 bounds and
        // another envelope of 5..8, min and max would give 1..8 instead of 5..8.
        if (isNull()) {
            minX = other.minX;
            maxX = other.maxX;
            minY = other.minY;
            maxY = other.maxY;
            return;
        }
        minX = Math.min(minX, other.minX);
        maxX = Math.max(maxX, other.maxX);
        minY = Math.min(minY, other.minY);
        maxY = Math.max(maxY, other.maxY);
    }

    /**
     * Touching edges count as intersecting.
     */
    public boolean intersects(Envelope other) {
        if (other == null || this.isNull() || other.isNull()) {
            return false;
        }
        // For example, 0..5 and 5..9 intersect because they share the edge 5.
        return !(other.minX > maxX || other.maxX < minX || other.minY > maxY || other.maxY < minY);
    }
}
