package ru.cyneza.geo.render.generalization;

import java.util.List;

import ru.cyneza.geo.layers.Layer;

/**
 * Service for management generalization layers on map.
 */
public interface GeneralizationProvider {
	/**
	 * Generalize specified layers at target height.
	 */
	void generalize(List<Layer> layers, double height);
}
