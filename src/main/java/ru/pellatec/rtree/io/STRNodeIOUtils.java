/*
 * Serialises an STR-tree to a stream and reads it back, depth-first in pre-order. Each record
 * holds four ints (minX, maxX, minY, maxY), then a boolean: true for a node, followed by a short
 * child count and that many child records; false for an item, followed by an int id. Reading turns
 * the ids back into items through the ItemResolver.
 */
package ru.pellatec.rtree.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.pellatec.rtree.Boundable;
import ru.pellatec.rtree.Envelope;
import ru.pellatec.rtree.ItemBoundable;
import ru.pellatec.rtree.STRNode;
import ru.pellatec.tiny.stream.DataInputStream;
import ru.pellatec.tiny.stream.DataOutputStream;

public class STRNodeIOUtils {
    private STRNodeIOUtils() {
    }

    public static void writeBoundable(Boundable node, DataOutputStream stream) throws IOException {
        Envelope bounds = node.getBounds();
        // Null bounds are written as min 1, max -1 on both axes, so the record keeps its fixed
        // size and is read back as an Envelope with those values rather than null.
        if (bounds == null) {
            stream.writeInt(1);
            stream.writeInt(-1);
            stream.writeInt(1);
            stream.writeInt(-1);
        } else {
            stream.writeInt(bounds.getMinX());
            stream.writeInt(bounds.getMaxX());
            stream.writeInt(bounds.getMinY());
            stream.writeInt(bounds.getMaxY());
        }
        if (node instanceof STRNode) {
            stream.writeBoolean(true);
            List<Boundable> childBoundables = ((STRNode) node).getChildBoundables();
            stream.writeShort((short) childBoundables.size());
            for (int i = 0; i < childBoundables.size(); ++i) {
                writeBoundable(childBoundables.get(i), stream);
            }
        } else if (node instanceof ItemBoundable) {
            stream.writeBoolean(false);
            // The item must be an Integer, because it is written as the id that readBoundable
            // later passes to the resolver.
            stream.writeInt((Integer)(((ItemBoundable)node).getItem()));
        } else {
            throw new UnsupportedOperationException("Unknow boundable type: " + node.getClass().getCanonicalName());
        }
    }

    public static Boundable readBoundable(DataInputStream stream, ItemResolver itemResolver) throws IOException {
        Envelope bounds = null;
        Integer minX = stream.readInt();
        Integer maxX = stream.rawReadInt();
        Integer minY = stream.rawReadInt();
        Integer maxY = stream.rawReadInt();
        bounds = new Envelope(minX, maxX, minY, maxY);
        if (stream.readBoolean()) {
            short childCount = stream.rawReadShort();
            ArrayList<Boundable> childBoundables = new ArrayList<Boundable>(childCount);
            for (int  i = 0; i < childCount; ++i) childBoundables.add(readBoundable(stream, itemResolver));
            // Every rebuilt node gets level 0, whatever its depth was when written.
            return new STRNode(0, childBoundables, bounds);
        } else {
            return new ItemBoundable(bounds, itemResolver.resolve(stream.rawReadInt()));
        }
   }
}
