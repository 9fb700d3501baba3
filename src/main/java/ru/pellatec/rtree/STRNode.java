/*
 * Index node of an STR-tree whose bounds, when not supplied to the constructor, are computed
 * lazily as the union of its children's bounds.
 */
package ru.pellatec.rtree;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The index nodes of an STR-tree.
 *
 */
public class STRNode extends AbstractNode {

    public STRNode(int level, ArrayList<Boundable> childBoundables, Envelope bounds)
    {
        super(level, childBoundables, bounds);
    }

    public STRNode(int level)
    {
        super(level);
    }

    @Override
    protected Envelope computeBounds() {
        // Starts as null, so a node with no children yields null bounds; the first child's bounds
        // seed a new Envelope that each later child expands.
        Envelope bounds = null;
        for (Iterator<Boundable> i = getChildBoundables().iterator(); i.hasNext(); ) {
            Boundable childBoundable = i.next();
            if (bounds == null) {
                bounds = new Envelope(childBoundable.getBounds());
            } else {
                bounds.expandToInclude(childBoundable.getBounds());
            }
        }
        return bounds;
    }
}
