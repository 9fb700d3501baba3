/*
 * Keeps every enlarged envelope it has returned and answers a request with only the parts of its
 * enlarged area that none of them cover. queryEnvelope enlarges the request, subtracts each cached
 * envelope in turn through disjointEnvelopes, and appends the leftover pieces to the cache. The
 * cache only grows until clearChache empties it.
 */
package ru.cyneza.container.chachestrategy;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class QuickCahceEnvelopeStrategy implements CacheEnvelopeStrategy {

	protected final double halfEnlargeSize;
	protected final List<Envelope> chacedEnvelopes;
	
	public QuickCahceEnvelopeStrategy(final Double enlargeSize) {
		this.chacedEnvelopes = new ArrayList<Envelope>();
		// The Double is unboxed here, so a null factor throws NullPointerException.
		this.halfEnlargeSize = enlargeSize / 2.0;
	}

	@Override
	public void clearChache() {
		this.chacedEnvelopes.clear();
	}
	
	@Override
	public synchronized List<Envelope> queryEnvelope(Envelope initial) {
		final double halfEnlargeWidth = initial.getWidth() * this.halfEnlargeSize;
		final double halfEnlargeHeight = initial.getHeight() * this.halfEnlargeSize;

		final Envelope request = new Envelope(initial.getMinX() - halfEnlargeWidth, initial.getMaxX() + halfEnlargeWidth, initial.getMinY() - halfEnlargeHeight, initial.getMaxY() + halfEnlargeHeight);

		List<Envelope> newEnvelopes = new ArrayList<>();
		newEnvelopes.add(request);
		// Each cached envelope is cut out of every piece left by the earlier cuts, so the pieces
		// shrink and may multiply as the loop advances.
		for (Envelope chached : this.chacedEnvelopes) {
			List<Envelope> disjoints = new ArrayList<>();
			for (Envelope source : newEnvelopes) {
				disjoints.addAll(this.disjointEnvelopes(source, chached));
			}
			newEnvelopes = disjoints;
		}

		// Recording the returned pieces lets later requests skip these areas.
		this.chacedEnvelopes.addAll(newEnvelopes);

		return newEnvelopes;
	}

	// Splits source into rectangles covering the parts of it that lie outside disjoint
	protected List<Envelope> disjointEnvelopes(Envelope source, Envelope disjoint) {
		final List<Envelope> disjoints = new ArrayList<Envelope>();

		if (disjoint.contains(source)) {
			return disjoints;
		}
		
		if (!disjoint.intersects(source)) {
			disjoints.add(source);
			return disjoints;
		}
		
		// The intersection is clipped to source, so its bounds lie within source's bounds and the
		// strips below never reach outside source.
		final Envelope intersection = disjoint.intersection(source);
		final double sourceMinX = source.getMinX();
		final double sourceMaxX = source.getMaxX();
		final double sourceMinY = source.getMinY();
		final double sourceMaxY = source.getMaxY();

		final double disjointMinX = intersection.getMinX();
		final double disjointMaxX = intersection.getMaxX();
		final double disjointMinY = intersection.getMinY();
		final double disjointMaxY = intersection.getMaxY();

		// Source 0..10 by 0..10 minus 5..15 by 5..15 gives intersection 5..10 by 5..10; this left
		// column adds 0..5 by 5..10 and 0..5 by 0..5, the middle adds 5..10 by 0..5, and the right
		// adds nothing.
		if (sourceMinX < disjointMinX) {
			if (disjointMaxY < sourceMaxY) {
				disjoints.add(new Envelope(
						sourceMinX, disjointMinX, 
						disjointMaxY, sourceMaxY
				));				
			}
			// Skips the side strip when the intersection has zero height, so no flat rectangle is
			// produced.
			if (disjointMinY < disjointMaxY) {
				disjoints.add(new Envelope(
						sourceMinX, disjointMinX, 
						disjointMinY, disjointMaxY
				));
			}
			if (sourceMinY < disjointMinY) {
				disjoints.add(new Envelope(
						sourceMinX, disjointMinX, 
						sourceMinY, disjointMinY
				));
			}
		}
		
		// The middle column has no side strip, since that part is the intersection itself; a
		// zero-width intersection adds nothing here.
		if (disjointMinX < disjointMaxX) {
			if (disjointMaxY < sourceMaxY) {
				disjoints.add(new Envelope(
						disjointMinX, disjointMaxX, 
						disjointMaxY, sourceMaxY
				));				
			}
			if (sourceMinY < disjointMinY) {
				disjoints.add(new Envelope(
						disjointMinX, disjointMaxX, 
						sourceMinY, disjointMinY
				));
			}
		}
		
		// The right column mirrors the left one, split into parts above, beside and below the
		// intersection.
		if (disjointMaxX < sourceMaxX) {
			if (disjointMaxY < sourceMaxY) {
				disjoints.add(new Envelope(
						disjointMaxX, sourceMaxX,
						disjointMaxY, sourceMaxY
				));				
			}
			if (disjointMinY < disjointMaxY) {
				disjoints.add(new Envelope(
						disjointMaxX, sourceMaxX,
						disjointMinY, disjointMaxY
				));
			}
			if (sourceMinY < disjointMinY) {
				disjoints.add(new Envelope(
						disjointMaxX, sourceMaxX,
						sourceMinY, disjointMinY
				));
			}
		}

		return disjoints;
	}
}
