/*
 * Remembers one enlarged envelope and returns an area to fetch only when a request is not fully
 * inside it. A request outside it replaces the remembered envelope with the newly enlarged one.
 */
package ru.cyneza.container.chachestrategy;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

public class BasicCahceEnvelopeStrategy implements CacheEnvelopeStrategy {

	private Envelope lastEnvelope;
	/**
	 * Half of the constructor's factor, applied as a fraction of the request's width and height on
	 * each side.
	 */
	private double halfEnlargeSize;

	public BasicCahceEnvelopeStrategy(final double enlargeSize) {
		this.halfEnlargeSize = enlargeSize / 2.0;
	}

	@Override
	public void clearChache() {
		this.lastEnvelope = null;
	}

	@Override
	public synchronized List<Envelope> queryEnvelope(Envelope request) {
		// With enlargeSize 1.0 the half is 0.5, so a request 10 wide gains 5 on each side and
		// becomes 20 wide.
		final double halfEnlargeWidth = request.getWidth() * this.halfEnlargeSize;
		final double halfEnlargeHeight = request.getHeight() * this.halfEnlargeSize;

		final List<Envelope> newEnvelopes = new ArrayList<>();

		// An empty list means the current area already covers the request and nothing new is
		// needed.
		if (this.lastEnvelope != null && this.lastEnvelope.contains(request)) {
			return newEnvelopes;
		}

		this.lastEnvelope = new Envelope(request.getMinX() - halfEnlargeWidth, request.getMaxX() + halfEnlargeWidth, request.getMinY() - halfEnlargeHeight, request.getMaxY() + halfEnlargeHeight);
		
		newEnvelopes.add(this.lastEnvelope);

		return newEnvelopes;
	}
}
