package ru.cyneza.geo.render;

/**
 * Listener of map envelope changes.
 */
public interface EnvelopeChangedListener {

	/**
	 * Envelope was set anew: rate and world shifts may have changed.
	 */
	void envelopeChanged();

	/**
	 * Envelope was moved by the given map distances; rate and world shifts stay.
	 */
	void envelopeTranslated(double translateX, double translateY);
}
