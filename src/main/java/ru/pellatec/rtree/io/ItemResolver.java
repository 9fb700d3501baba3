package ru.pellatec.rtree.io;

/**
 * Maps a stored item id back to its object when a tree is read.
 */
public interface ItemResolver {
    /**
     * @param id unique id of the item in storage
     * @return the item with the given id
     */
    Object resolve(long id);
}
