package ru.cyneza.geo.render;

import java.awt.Graphics2D;

/**
 * Painter drawn over the map data after the rendering strategy, in the order painters were added
 * to the map.
 */
public interface MapTopPainter {

	/**
	 * Paint on the map component graphics (screen coordinates).
	 */
	void paint(Graphics2D g);
}
