package ru.cyneza.geo.render;

/**
 * Map zoom worker: stepwise zoom about a map point and zoom by position of the zoom slider.
 */
public interface ZoomStrategy {

	/**
	 * Zoom in one step keeping the given map point on its screen place.
	 */
	void zoomIn(double x, double y);

	/**
	 * Zoom out one step keeping the given map point on its screen place.
	 */
	void zoomOut(double x, double y);

	/**
	 * Remember new zoom position from 0 (nearest) to 1 (full extent); applied by flushZoom.
	 */
	void setZoomPosition(float position);

	/**
	 * Apply the remembered zoom position to the map.
	 */
	void flushZoom();

	/**
	 * Registers a listener for changes this strategy makes, reported on the same 0 (nearest) to 1
	 * (full extent) scale.
	 */
	void addActionListner(ZoomActionListner listner);
}
