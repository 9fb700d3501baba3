/*
 * Switches each layer style's generalization, label generalization and pseudo-3D flags on or off
 * from the current view height, using the level bounds stored on that style.
 */
package ru.cyneza.geo.render.generalization;

import java.util.Collection;
import java.util.List;

import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.render.JMap;

public class BasicMapGeneralizator implements GeneralizationProvider {

	public void generalizeMap(JMap map, double height) {
		// Each list is locked on its own monitor while it is iterated, so other code synchronizing
		// on the same list cannot change it mid-loop.
		synchronized (map.getLayers()) {
			chekLayerGeneralization(map.getLayers(), height);
		}
		synchronized (map.getLabelLayers()) {
			chekLayerGeneralization(map.getLabelLayers(), height);
		}
	}

	@Override
	public void generalize(List<Layer> layers, double height) {
		chekLayerGeneralization(layers, height);

	}

	protected void chekLayerGeneralization(Collection<? extends Layer> layers, double height) {
		for (Layer layer : layers) {

			layer.getStyle().setGeneralizationEnabled(
					isGeneraliztion(layer.getStyle().getMinGeneralizationLevel(),
							layer.getStyle().getMaxGeneralizationLevel(), height));

			layer.getStyle().setGeneralizationLabelEnabled(true);

			layer.getStyle().setGeneralizationLabelEnabled(
					isGeneraliztion(layer.getStyle().getMinGeneralizationLabelLevel(),
							layer.getStyle().getMaxGeneralizationLabelLevel(), height));

			// With min 700 and max 0, pseudo-3D is enabled only for heights from 0 to 700
			// inclusive.
			layer.getStyle().setGeneralizationPseudo3DEnabled(
					isGeneraliztion(700d, 0d, height));
		}
	}

	/**
	 * Returns true when max <= height <= min, so the min argument acts as the upper bound. A null
	 * bound is not checked, so two nulls give true.
	 */
	protected boolean isGeneraliztion(Double min, Double max, double height) {
		boolean minResriction = true;
		boolean maxResriction = true;

		if (min != null) {
			minResriction = min >= height;
		}
		if (max != null) {
			maxResriction = max <= height;
		}
		return maxResriction && minResriction;
	}
}
