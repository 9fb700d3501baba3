/*
 * Switches pseudo-3D off for all layers, then rescales the renderable geometries of the layers
 * that had it on, using the map's current rate and world shift, and finally resets the map.
 */
package ru.cyneza.geo.app.command;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.render.JMap;

public class DisablePseudo3D implements ActionCommand<Object> {

	@Override
	public void execute(Object object) {
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
		JMap jMap = (JMap) Application.getBean("map");
		// The set is taken before disablePseudo3D runs, so that only layers that had the flag on
		// are rescaled afterwards.
		List<Layer> layers3D = new ArrayList<Layer>();
		for (Layer layer : layerManager.getListAllLayers()) {
			if (layer.isPseudo3D()) {
				layers3D.add(layer);
			}
		}
		layerManager.disablePseudo3D();

		for (Layer layer : layers3D) {
			for (Geometry<?> geometry : layer.getRenderableGeometries()) {
				geometry.rescale(jMap.getRate(), jMap.getWorldShiftX(), jMap.getWorldShiftY());
			}
		}

		jMap.resetMap();

	}

}
