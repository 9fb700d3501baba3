package ru.pellatec.rtree;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a node in an STR-tree.
 * A node is either a leaf node or a non-leaf node.
 * The type of children determines whether a node is a leaf or not.
 *
 */
public abstract class AbstractNode implements Boundable {

    /**
     * Children are either item wrappers or nested nodes; the list is shared with whoever passed it
     * in, not copied.
     */
    private ArrayList<Boundable> childBoundables;
    private Envelope bounds;
    private int level;

    public AbstractNode(int level)
    {
        this.level = level;
        childBoundables = new ArrayList();
    }

    public AbstractNode(int level, ArrayList<Boundable> childBoundables, Envelope bounds)
    {
        this.level = level;
        this.childBoundables = childBoundables;
        this.bounds = bounds;
    }

    /**
     * @return either Boundables or AbstractNodes
     */
    public List<Boundable> getChildBoundables() {
        return childBoundables;
    }

    protected abstract Envelope computeBounds();

    /**
     * Bounds are computed once on first call and cached; children added afterwards do not widen
     * the cached envelope.
     */
    public Envelope getBounds() {
        if (bounds == null) {
            bounds = computeBounds();
        }
        return bounds;
    }

    public int getLevel() {
        return level;
    }

    public void addChildBoundable(Boundable childBoundable) {
        childBoundables.add(childBoundable);
    }
}
