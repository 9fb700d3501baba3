/*
 * Bundles a layer with the geometries to draw, and works out once, at construction, which
 * rendering path the layer takes. Labeling needs both polygon labeling and label generalization
 * enabled in the style. Pseudo-3D needs the layer's flag plus pseudo-3D generalization. A road
 * layer is one whose descriptor name appears in the supplied list.
 */
package ru.cyneza.geo.render.strategy.misc;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.Layer;

public class RenderableLayer {

	protected final Layer layer;
	protected final List<Geometry<?>> geometries;
	protected final boolean labeledLayer;
	protected final boolean regularLayer;
	protected final boolean layer3d;
	protected final boolean roadLayer;

	public RenderableLayer(Layer layer, List<Geometry<?>> geometries, List<String> roadLayerNames) {
		this.layer = layer;
		this.geometries = geometries;
		this.labeledLayer = layer.getStyle().isLabelingPolygons() && layer.getStyle().isGeneralizationLabelEnabled();
		this.layer3d = layer.isPseudo3D() && layer.getStyle().isGeneralizationPseudo3DEnabled();
		this.roadLayer = isRoadLayer(layer, roadLayerNames);
		// Regular means neither 3D nor road; the labeled flag is independent and can be true
		// together with any of the others.
		this.regularLayer = !layer3d && !roadLayer;
	}

	/**
	 * Uses an exact, case-sensitive match against the descriptor name; an empty list always yields
	 * false.
	 */
	private boolean isRoadLayer(Layer layer, List<String> roadLayerNames) {
		for (String name : roadLayerNames) {
			if (name.equals(layer.getLayerDescriptor().getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return layer
	 */
	public Layer getLayer() {
		return layer;
	}

	/**
	 * @return list of geometries for this layer
	 */
	public List<Geometry<?>> getGeometries() {
		return geometries;
	}

	public boolean isLayer3d() {
		return layer3d;
	}

	public boolean isRegularLayer() {
		return regularLayer;
	}

	public boolean isLabeledLayer() {
		return labeledLayer;
	}

	public boolean isRoadLayer() {
		return roadLayer;
	}

}
