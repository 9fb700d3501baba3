package ru.cyneza.geo.render.strategy.misc;

/**
 * Exception signalling that rendering must be terminated.
 */
public class RenderTerminationException extends Exception {

	/**
	 * Checked exception, so every caller in the render path has to catch it or declare it.
	 */
	private static final long serialVersionUID = -7740021462440809525L;

}
