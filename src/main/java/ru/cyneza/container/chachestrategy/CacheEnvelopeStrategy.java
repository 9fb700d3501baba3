/*
 * Decides which envelopes a requested view still needs fetched, with a reset.
 */
package ru.cyneza.container.chachestrategy;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

public interface CacheEnvelopeStrategy {
	public void clearChache();
	public List<Envelope> queryEnvelope(Envelope request);
}
