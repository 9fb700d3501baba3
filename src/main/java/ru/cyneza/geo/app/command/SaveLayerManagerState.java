/*
 * Saves the layer manager's state, but only when the "layerManager" bean is a
 * StandardLayerManager; other implementations are left untouched.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.StandardLayerManager;

public class SaveLayerManagerState implements ActionCommand<Object> {

	@Override
	public void execute(Object object) {
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
		if (layerManager instanceof StandardLayerManager) {
			((StandardLayerManager) layerManager).saveState();
		}
	}
}
