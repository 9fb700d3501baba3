/*
 * A Sort-Tile-Recursive packed R-tree. insert collects items in itemBoundables. build runs once:
 * getRoot calls it, and both query methods reach it through getRoot. It packs level after level
 * with createParentNodes until one node remains, then drops the item list. Queries descend only
 * into children whose bounds intersect the search envelope. remove works on the pending list
 * before packing and on the tree after. Inserts are accepted only until the first build or query.
 */
package ru.pellatec.rtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Query-only R-tree packed with the Sort-Tile-Recursive algorithm. Items are inserted first; the
 * first build or query packs them into nodes of at most 10 children, after which no
 * more items can be inserted.
 */
public class STRtree implements SpatialIndex {

    /**
     * This caps the children per node and so also sets how many parents each level needs.
     */
    private static final int NODE_CAPACITY = 10;

    /**
     * These are the pending items. The list is set to null in the same build that sets root, so
     * the root checks in insert and remove decide which state applies.
     */
    private ArrayList<Boundable> itemBoundables = new ArrayList<Boundable>();
    private STRNode root;

    @Override
    public void insert(Envelope itemEnv, Object item) {
        if (root != null) {
            throw new IllegalStateException("Cannot insert items into an STR packed R-tree after it has been built");
        }
        itemBoundables.add(new ItemBoundable(itemEnv, item));
    }

    /**
     * Packs the inserted items; later calls do nothing. An empty tree gets an empty root node.
     */
    public void build() {
        if (root != null) {
            return;
        }
        if (itemBoundables.isEmpty()) {
            root = new STRNode(0);
        } else {
            List<Boundable> level = itemBoundables;
            int levelNumber = 0;
            // The do-while runs at least once, so even a single item is wrapped in a leaf node,
            // and the cast to STRNode below relies on that.
            do {
                // Level numbers start at 0 for the leaf nodes and rise by one for each level above
                // them.
                level = createParentNodes(level, levelNumber++);
            } while (level.size() > 1);
            root = (STRNode) level.get(0);
        }
        itemBoundables = null;
    }

    /**
     * The root of the packed tree, built here if it is not yet.
     */
    public STRNode getRoot() {
        build();
        return root;
    }

    /**
     * Sorts the children by x centre into vertical slices, then each slice by y centre into runs
     * of NODE_CAPACITY children, one parent node per run.
     */
    private List<Boundable> createParentNodes(List<Boundable> children, int level) {
        // For example, 250 children give 25 parents in 5 slices of 50, and each slice yields 5
        // nodes of 10. With 23 children there are 2 slices of 12 and 11 children, which split into
        // nodes of 10+2 and 10+1, so 4 parents.
        int parentCount = (int) Math.ceil(children.size() / (double) NODE_CAPACITY);
        int sliceCount = (int) Math.ceil(Math.sqrt(parentCount));
        int sliceCapacity = (int) Math.ceil(children.size() / (double) sliceCount);

        List<Boundable> sorted = new ArrayList<Boundable>(children);
        Collections.sort(sorted, X_ORDER);

        List<Boundable> parents = new ArrayList<Boundable>(parentCount);
        for (int start = 0; start < sorted.size(); start += sliceCapacity) {
            // The slice and each node's children are copied into their own lists, so a node owns a
            // list that remove can change in place.
            List<Boundable> slice = new ArrayList<Boundable>(sorted.subList(start, Math.min(sorted.size(), start + sliceCapacity)));
            Collections.sort(slice, Y_ORDER);
            for (int i = 0; i < slice.size(); i += NODE_CAPACITY) {
                ArrayList<Boundable> nodeChildren = new ArrayList<Boundable>(slice.subList(i, Math.min(slice.size(), i + NODE_CAPACITY)));
                parents.add(new STRNode(level, nodeChildren, null));
            }
        }
        return parents;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List query(Envelope searchEnv) {
        // This list-returning query is the visitor query with a visitor that collects each item it
        // is handed.
        final List<Object> found = new ArrayList<Object>();
        query(searchEnv, new ItemVisitor() {
            @Override
            public void visitItem(Object item) {
                found.add(item);
            }
        });
        return found;
    }

    @Override
    public void query(Envelope searchEnv, ItemVisitor visitor) {
        STRNode node = getRoot();
        // Testing the root's bounds first skips the whole walk when the search cannot overlap the
        // tree.
        if (searchEnv.intersects(node.getBounds())) {
            query(node, searchEnv, visitor);
        }
    }

    private void query(AbstractNode node, Envelope searchEnv, ItemVisitor visitor) {
        for (Boundable child : node.getChildBoundables()) {
            // Touching edges count as intersecting, so items that share only an edge with
            // searchEnv are still visited.
            if (!searchEnv.intersects(child.getBounds())) {
                continue;
            }
            if (child instanceof AbstractNode) {
                query((AbstractNode) child, searchEnv, visitor);
            } else {
                visitor.visitItem(((ItemBoundable) child).getItem());
            }
        }
    }

    /**
     * Node bounds are not shrunk after a removal.
     */
    @Override
    public boolean remove(Envelope itemEnv, Object item) {
        if (root == null) {
            // Before the tree is built, removal matches on equals alone and ignores itemEnv. Only
            // the first equal item is removed.
            for (int i = 0; i < itemBoundables.size(); i++) {
                if (((ItemBoundable) itemBoundables.get(i)).getItem().equals(item)) {
                    itemBoundables.remove(i);
                    return true;
                }
            }
            return false;
        }
        return remove(root, itemEnv, item);
    }

    private boolean remove(AbstractNode node, Envelope itemEnv, Object item) {
        List<Boundable> children = node.getChildBoundables();
        for (int i = 0; i < children.size(); i++) {
            Boundable child = children.get(i);
            // After the tree is built, only subtrees whose bounds intersect itemEnv are searched,
            // so itemEnv must overlap the envelope the item was inserted with, or the item is not
            // found.
            if (!itemEnv.intersects(child.getBounds())) {
                continue;
            }
            if (child instanceof AbstractNode) {
                if (remove((AbstractNode) child, itemEnv, item)) {
                    return true;
                }
            } else if (((ItemBoundable) child).getItem().equals(item)) {
                children.remove(i);
                return true;
            }
        }
        return false;
    }

    private static final Comparator<Boundable> X_ORDER = new Comparator<Boundable>() {
        @Override
        public int compare(Boundable o1, Boundable o2) {
            return Double.compare(centreX(o1.getBounds()), centreX(o2.getBounds()));
        }
    };

    private static final Comparator<Boundable> Y_ORDER = new Comparator<Boundable>() {
        @Override
        public int compare(Boundable o1, Boundable o2) {
            return Double.compare(centreY(o1.getBounds()), centreY(o2.getBounds()));
        }
    };

    private static double centreX(Envelope e) {
        // The sum is taken in double so that large bounds do not overflow int. For example,
        // 2000000000 + 2000000000 gives 2.0E9 as the centre.
        return ((double) e.getMinX() + e.getMaxX()) / 2.0;
    }

    private static double centreY(Envelope e) {
        return ((double) e.getMinY() + e.getMaxY()) / 2.0;
    }
}
