/*
 * Callback that receives query results one item at a time.
 */
package ru.pellatec.rtree;

public interface ItemVisitor {
    public void visitItem(Object item);
}
