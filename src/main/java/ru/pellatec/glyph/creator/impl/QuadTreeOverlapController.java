/*
 * Tracks the space taken by committed label text in a quadtree of per-character boxes. New text is
 * tested against those boxes and against the boxes still pending in the current begin/commit
 * round. Commit moves pending boxes into the tree; rollback discards them.
 */
package ru.pellatec.glyph.creator.impl;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.quadtree.Quadtree;

import java.util.ArrayList;
import java.util.List;

import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.OverlapController;

public class QuadTreeOverlapController implements OverlapController {

    private final Quadtree occupaied = new Quadtree();

    private final List<Envelope> candidatesToAdd = new ArrayList<Envelope>();

    private List<Envelope> query(Envelope coordinateEnvelope) {
        return occupaied.query(coordinateEnvelope);
    }

    @Override
    public boolean putGlyph(Coordinate coordinate, double glyphAngle, String name, LayoutProperites layoutProperites) {
        List<Envelope> charsEnvelopes = splitToEnvelopes(coordinate, glyphAngle, name, layoutProperites);

        for (Envelope charEnvelope : charsEnvelopes) {
            // Quadtree queries can return boxes that do not touch, so each one is tested with
            // intersects.
            List<Envelope> candidates = query(charEnvelope);
            for (Envelope envelope : candidates) {
                if (envelope.intersects(charEnvelope)) {
                    return false;
                }
            }
            for (Envelope envelope : candidatesToAdd) {
                Envelope sqeezed = new Envelope(envelope);
                // Pending boxes shrink by 4 on every side, so text from the same round may overlap
                // by that much. A box narrower than 8 collapses to empty and blocks nothing.
                sqeezed.expandBy(-4.0);
                if (sqeezed.intersects(charEnvelope)) {
                    return false;
                }
            }
        }

        // A call's boxes are added only after all of them pass, so they are never tested against
        // each other.
        candidatesToAdd.addAll(charsEnvelopes);

        return true;
    }

    private List<Envelope> splitToEnvelopes(Coordinate coordinate, double glyphAngle, String name, LayoutProperites layoutProperites) {

        double cosAngle = Math.cos(glyphAngle);
        double sinAngle = -Math.sin(glyphAngle);

        List<Envelope> envelopes = new ArrayList<Envelope>();

        // Each character gets a square as wide as the character, centred where it starts. At angle
        // 0 with "ab", where a is 8 wide and b is 10, the boxes are x ± 4 and x + 8 ± 5.
        for (int i = 0; i < name.length(); i++) {
            double offset = layoutProperites.getStringWidth(name.substring(0,i));
            double x = coordinate.x + offset * cosAngle;
            double y = coordinate.y + offset * sinAngle;
            double halfCharSize = layoutProperites.getStringWidth(name.substring(i, i + 1)) / 2;
            Envelope charEnvelope = new Envelope(x - halfCharSize, x + halfCharSize, y - halfCharSize, y + halfCharSize);
            envelopes.add(charEnvelope);
        }

        return envelopes;
    }

    @Override
    public void begin() {
        candidatesToAdd.clear();
    }

    @Override
    public void commit() {
        for (Envelope charEnvelope : candidatesToAdd) {
            occupaied.insert(charEnvelope, charEnvelope);
        }
    }

    @Override
    public void rollback() {
        candidatesToAdd.clear();
    }
}
