/*
 * Pairs an arbitrary item with its Envelope so it can be stored in an STR-tree; both values are
 * kept exactly as given.
 */
package ru.pellatec.rtree;

/**
 * Boundable wrapper for a non-Boundable spatial object.
 *
 */
public class ItemBoundable implements Boundable {
    private Envelope bounds;
    private Object item;

    public ItemBoundable(Envelope bounds, Object item) {
        this.bounds = bounds;
        this.item = item;
    }

    public Envelope getBounds() { return bounds; }

    public Object getItem() { return item; }
}
