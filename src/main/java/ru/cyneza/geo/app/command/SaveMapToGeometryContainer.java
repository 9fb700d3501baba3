/*
 * Rewrites the geometry storage from the current map. It backs the storage up, clears it, and
 * queues the geometries of every regular and label layer under a resolved database layer id. Then
 * removeAndSaveGeometry writes them out.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.container.LinksManager;
import ru.cyneza.geo.render.JMap;

public class SaveMapToGeometryContainer implements ActionCommand<Object> {

	@Override
	public void execute(Object object) {
		GeometryStorage storage = (GeometryStorage) Application.getBean("geometryStorage");
		JMap map = (JMap) Application.getBean("map");
		LinksManager linksManager = (LinksManager) Application.getBean("linksManager");

		// The backup is taken before clearing, so the previous contents are captured before they
		// are dropped.
		storage.backUp();
		storage.clear();

		// Iteration holds the layer list's monitor, so code that also locks the list cannot change
		// it mid-loop.
		synchronized (map.getLayers()) {
			for (Layer layer : map.getLayers()) {
				// linksManager хранит связь "символьное имя слоя" -> "БД id слоя";
				// если связи нет, используется id из дескриптора слоя

				Long realId = linksManager.getGeometryLayerId(layer.getLayerDescriptor().getName());
				// A linked id wins over the descriptor id. For example, link 42 with descriptor 7
				// gives 42, no link with descriptor 7 gives 7, and neither skips the layer.
				if (realId != null || layer.getLayerDescriptor().getId() != null)
					storage.addToSaveLayerGeometries(realId == null ? layer.getLayerDescriptor().getId() : realId, layer.getGeometries());
			}
		}

		// Label layers follow the same id rule under their own list's lock.
		synchronized (map.getLabelLayers()) {
			for (Layer layer : map.getLabelLayers()) {
				Long realId = linksManager.getGeometryLayerId(layer.getLayerDescriptor().getName());
				if (realId != null || layer.getLayerDescriptor().getId() != null)
					storage.addToSaveLayerGeometries(realId == null ? layer.getLayerDescriptor().getId() : realId, layer.getGeometries());
			}
		}

		storage.removeAndSaveGeometry();
	}
}
