package ru.cyneza.geo.render;

import ru.cyneza.geo.geom.Geometry;

/**
 * Top painter whose objects can be picked on the map.
 */
public interface SelectableMapTopPainter extends MapTopPainter {

	/**
	 * @return the painted geometry under the given map point or null
	 */
	Geometry<?> getTopVisibleShape(double x, double y);
}
