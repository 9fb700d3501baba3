/*
 * Keeps a JMap's layer lists in step with layer-manager events and relays load progress. Layers
 * whose descriptor has a direction layer id go to the map's label layers, and the rest go to its
 * main layers. set and layersChanged fill both lists under the same two locks and then refresh the
 * map, but only set notifies MapContextListeners. setMap must be called first, since most methods
 * dereference the map.
 */
package ru.cyneza.geo.map;

import com.vividsolutions.jts.geom.Envelope;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.ProgressListner;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.BusinessGeometryLayer;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManagerListener;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.render.JMap;

public class MapContext implements ProgressListner, LayerManagerListener {

	/**
	 * Share of the progress scale placed before any forwarded progress; see onProgress.
	 */
	private static final float progressDevider = 0.1F;

	private JMap map;

	private ProgressListner progressListner;

	private Logger log = LoggerFactory.getLogger(getClass());

	private final List<MapContextListener> mapContextListeners = new LinkedList<MapContextListener>();
	
	private BusinessGeometryLayer businessLayer;

	public void set(List<Layer> layers) {
		set(layers, null);

	}

	public void set(List<Layer> layers, Envelope envelope) {

		// Locks are taken in the same order as in layersChanged, so those two methods cannot
		// deadlock each other.
		synchronized (map.getLabelLayers()) {
			synchronized (map.getLayers()) {
				for (Layer layer : layers) {
					addLayer(layer);
				}
			}
		}
		// The extent is recomputed before listeners hear mapLoaded, and a null envelope fits the
		// view to the full extent.
		map.calculateFullExtent();
		fireMapContextListeners();

		if (envelope == null) {
			map.fullExtent();
		} else {
			map.setEnvelope(envelope);
		}

	}

	public static boolean isDirectionLayerState(LayerDescriptor layerDescriptor) {
		return layerDescriptor.isDirection();
	}

	public void addLayer(Layer layer) {
		log.info("Add layer " + layer.getLayerDescriptor().getName());
		if (isLabelingLayerState(layer.getLayerDescriptor())) {
			map.getLabelLayers().add(layer);
		} else {
			map.getLayers().add(layer);
		}
	}

	public void removeLayer(Layer layer) {
		removeLayerStateFromCollection(layer, map.getLayers());
		removeLayerStateFromCollection(layer, map.getLabelLayers());
	}

	/**
	 * Removes the given layer once a member with an equal descriptor is found; the break ends
	 * iteration right after the change, before a fail-fast iterator could throw.
	 */
	private void removeLayerStateFromCollection(Layer layer, Collection<? extends Layer> layers) {
		synchronized (layers) {
			for (Layer l : layers) {
				if (l.getLayerDescriptor().equals(layer.getLayerDescriptor())) {
					layers.remove(layer);
					break;
				}
			}
		}
	}

	/**
	 * A non-null direction layer id marks a label layer, and addLayer uses this to pick the target
	 * list.
	 */
	public boolean isLabelingLayerState(LayerDescriptor descriptor) {
		return descriptor.getDirectionLayerId() != null;
	}

	public void setProgressListner(ProgressListner progressListner) {
		this.progressListner = progressListner;
	}

	private void sendProgress(float progress) {
		if (progressListner != null) {
			progressListner.onProgress(this, progress);
		}
	}

	@Override
	public void onProgress(Object source, float position) {
		// Maps progress into the range above the reserved share as 10 + position * 0.9, so 0 gives
		// 10, 50 gives 55 and 100 gives 100.
		sendProgress(progressDevider * 100 + position * (1 - progressDevider));
	}

	public void addMapContextListener(MapContextListener mapContextListener) {
		getMapContextListeners().add(mapContextListener);
	}

	public void removeMapContextListener(MapContextListener mapContextListener) {
		getMapContextListeners().remove(mapContextListener);
	}

	private void fireMapContextListeners() {
		for (MapContextListener mapContextListener : getMapContextListeners()) {
			mapContextListener.mapLoaded();
		}
	}

	public List<MapContextListener> getMapContextListeners() {
		return mapContextListeners;
	}

	/**
	 * Returns the first BusinessGeometryLayer among the main layers only, or null; label layers
	 * are not searched.
	 */
	public BusinessGeometryLayer getOrganizationBusinessLayer() {
		for (Layer l : map.getLayers()) {
			if (l instanceof BusinessGeometryLayer) {
				return (BusinessGeometryLayer) l;
			}
		}
		return null;
	}
	
	public BusinessGeometryLayer getBusinessLayer() {
		// A null result is not cached, so the scan repeats on each call until a business layer
		// exists.
		if (businessLayer==null){
			businessLayer = getOrganizationBusinessLayer();
		}
		return businessLayer;
	}

	@Override
	public void layerVisibilyChanged(Layer layer) {
		// Rescales with the map's current rate and world shift; the extent below is recomputed
		// even for a null or hidden layer.
		if (layer != null && layer.isVisible()) { // rescale only visible geometries
			for (Geometry<?> geometry : layer.getRenderableGeometries()) {
				geometry.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
			}
		}

		map.calculateFullExtent();
	}

	@Override
	public void layerChanged(Layer layer) {
	}

	@Override
	public void layersChanged(List<Layer> layers) {
		synchronized (map.getLabelLayers()) {
			synchronized (map.getLayers()) {
				map.getLabelLayers().clear();
				map.getLayers().clear();
				for (Layer layer : layers) {
					addLayer(layer);
				}
			}
		}
		// Cleared so the next getBusinessLayer call rescans the new layers.
		businessLayer = null;
		map.setEnvelope(map.getEnvelope());
		map.resetMap();
	}

	@Override
	public void layerRemoved(Layer layer) {
		removeLayer(layer);
		businessLayer = null;
		map.resetMap();
	}

	public void setMap(JMap map) {
		this.map = map;
	}

	public JMap getMap() {
		return map;
	}

	@Override
	public void layerStyleChanged(Layer layer) {
		map.generalize();
	}

	@Override
	public void envelopeLoaded(Envelope envelope) {
		map.calculateFullExtent();
	}

}
