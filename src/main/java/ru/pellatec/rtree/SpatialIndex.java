package ru.pellatec.rtree;

import java.util.List;

/**
 * An index to store and query items on the basis of their spatial extent.
 */
public interface SpatialIndex {

    /**
     * Queries the index for all items that overlap the given bounds.
     *
     * @param predicate  a query bounds.
     * @return a list of the items found by the query
     */
    @SuppressWarnings("rawtypes")
    List query(Envelope predicate);

    /**
     * Queries the index for all items that overlap the given predicate.
     *
     * @param predicate  a predicate of the form new {@link Envelope}
     * @param visitor        a visitor to execute.
     */
    void query(Envelope predicate, ItemVisitor visitor);

    /**
     * Inserts an item into the index
     *
     * @param predicate  a predicate of the form new {@link Envelope}
     * @param item the item to insert
     */
    void insert(Envelope predicate, Object item);

    /**
	 * Removes a single item from the tree.
	 *
	 * @param itemBounds
	 * 		the Envelope of the item to remove
	 * @param item
	 * 		the item to remove
	 * @return <code>true</code> if the item was found
	 */
    boolean remove(Envelope itemBounds, Object item);
}
