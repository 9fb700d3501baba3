package ru.cyneza.geo.render;

/**
 * Listener of zoom level changes made by a zoom strategy.
 */
public interface ZoomActionListner {

	/**
	 * @param newPosition zoom position from 0 (nearest) to 1 (full extent)
	 */
	void zoomPositionChanged(float newPosition);
}
