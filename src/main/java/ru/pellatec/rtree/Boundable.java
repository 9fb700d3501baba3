package ru.pellatec.rtree;

/**
 * An object with bounds that can be stored in an STR-tree.
 *
 */
public interface Boundable {
    /**
     * May return null, as an STRNode with no children does.
     */
    Envelope getBounds();
}
