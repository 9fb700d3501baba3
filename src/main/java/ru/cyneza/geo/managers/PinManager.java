/*
 * Collects labelled geometries of configured layers as pins while map layers load, indexes them by
 * envelope, and paints them above the map. A loading pass runs from startListenLoading to
 * stopListenLoading. During the pass, layerGeometriesLoaded fills a fresh spatial index and
 * allPins, and queries return nothing. After the pass, paint draws the pins in view and records
 * each pin's visible flag, which activatePin and getTopVisibleShape then rely on.
 */
package ru.cyneza.geo.managers;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.cad.magnify.MagnifyUtils;
import ru.cyneza.geo.container.geometry.LayerLoadListener;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.components.search.MapInteractor;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.NullInternalStyle;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.MapTopPainter;
import ru.cyneza.geo.render.SelectableMapTopPainter;
import ru.cyneza.geo.render.geom.PinDecorator;
import ru.cyneza.geo.utils.MapPoint;

public class PinManager implements MapTopPainter, LayerLoadListener, SelectableMapTopPainter {

	protected JMap map;
	protected Style style;
	protected SpatialIndex index;
	protected PinDecorator activePin;
	protected boolean activePinChanged = false;
	protected LayerDescriptor layerDescriptor;
	protected MapInteractor mapInteractor;
	protected List<String> pinnedLayers;
	/**
	 * Cleared with each new loading pass, together with the index being replaced.
	 */
	protected List<PinDecorator> allPins = new ArrayList<PinDecorator>();
	protected boolean initialization;
	
	public PinManager() {
		createLayerDescriptor();
	}
	
	/**
	 * A fresh STRtree is needed for each pass because a JTS STRtree is built on its first query
	 * and refuses inserts afterwards. Blocking queries during the pass keeps the tree unbuilt
	 * while pins are added.
	 */
	public void startListenLoading() {
		initialization = true;
		index = new STRtree();
		allPins.clear();
	}
	
	public void stopListenLoading() {
		this.initialization = false;
	}
	
	@Override
	public void layerGeometriesLoaded(LayerDescriptor descriptor, List<Geometry<?>> geometries) {
		// Geometries that arrive outside a loading pass are ignored, and so is any layer not named
		// in pinnedLayers, which must be set before the first pass; a null list would throw.
		if (!initialization) {
			return;
		}
		if (isPinnedLayer(descriptor)) {
			for (int i = 0; i < geometries.size(); i++) {
				Geometry<?> candidate = geometries.get(i);
				// A geometry with a blank label becomes no pin.
				if (!StringUtils.isBlank(candidate.getLabelString())) {
					PinDecorator pinDecorator = new PinDecorator(candidate, style);
					pinDecorator.setLayerDescriptor(descriptor);
					index.insert(pinDecorator.getJtsGeometry().getEnvelopeInternal(), pinDecorator);
					allPins.add(pinDecorator);
				} 
			}
			// Empties the caller's list for a pinned layer, so that list no longer holds any
			// geometry of the layer, labelled or not.
			geometries.clear();
		}
	}
	
	private boolean isPinnedLayer(LayerDescriptor descriptor) {
		for (String name : pinnedLayers) {
			if (name.equals(descriptor.getName())) {
				return true;
			}
		}
		return false;
	}
	
	public void setStyle(Style style) {
		this.style = style;
	}
	
	public Style getStyle() {
		return style;
	}

	/**
	 * Returns an empty list while a pass is running, and before the first pass has created the
	 * index.
	 */
	@SuppressWarnings("unchecked")
	protected List<PinDecorator> query(Envelope e) {
		if (initialization) {
			return new ArrayList<PinDecorator>();	
		}
		if (index == null) {
			return new ArrayList<PinDecorator>();
		}
		return index.query(e);
	}
	
	/**
	 * Searches a square of half-width activeDistance around the point, and the first pin whose
	 * shape contains the point ends the search. That pin becomes active only if it is visible and
	 * not already active, so a hit on a hidden pin keeps the previous active pin. With no hit, the
	 * active pin is cleared. activePinChanged is reset first so that it reports only this call.
	 */
	public void activatePin(MapPoint mapPoint) {
		activePinChanged = false;
		double activeDistance = MagnifyUtils.getActiveDistance();
		List<PinDecorator> quered = query(new Envelope(mapPoint.getX() - activeDistance, mapPoint.getX() + activeDistance, mapPoint.getY() - activeDistance, mapPoint.getY() + activeDistance));
		for (PinDecorator decorator : quered) {
			if (decorator.pinContains(mapPoint.getX(), mapPoint.getY())) {
				if (decorator.isVisible() && decorator != activePin) {
					activePin = decorator;
					activePinChanged = true;
				}
				return;
			}
		}
		if (activePin != null) {
			activePin = null;
			activePinChanged = true;
		}
	}
	
	public PinDecorator getActivePin() {
		return activePin;
	}
	
	public boolean isActivePinChanged() {
		return activePinChanged;
	}

	public void setMap(JMap map) {
		this.map = map;
		this.map.addMapTopPainter(this);
	}
	
	public JMap getMap() {
		return map;
	}
	
	@Override
	public void paint(Graphics2D g) {
		// Translates by the negated horizontal screen shift and by the vertical shift plus the map
		// height. The translation is undone at the end, so later painters get an unchanged
		// transform.
		int shiftX = -map.getScreenShiftX();
		int shiftY = map.getScreenShiftY() + map.getHeight();
		List<PinDecorator> quered = query(map.getEnvelope());
		g.translate(shiftX, shiftY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (PinDecorator pd : quered) {
			if (isPinVisible(pd)) {
				map.rescaleGeometry(pd);
				pd.setVisible(true);
				pd.paintPin(g);				
			} else {
				pd.setVisible(false);
			}
		}
		// Labels go in a second pass so that no pin is drawn over a label painted earlier; only
		// pins marked visible in the first pass get a label.
		g.setColor(new Color(0x666666));
		for (PinDecorator pd : quered) {
			if (pd.isVisible()) {
				pd.paintLabel(g);				
			}
		}
		if (activePin != null && activePin.isVisible()) {
			drawNiceStroke(g, activePin);
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.translate(-shiftX, -shiftY);
	}
	
	/**
	 * A pin shows only above a height that falls as pin size grows: size 1 needs more than 2000 *
	 * 3 = 6000, and size 3 needs more than 2000.
	 */
	private boolean isPinVisible(PinDecorator pin) {
		return map.getHeightOnTheEarth() > 2000.0F * (4.0F - pin.getPinSize());
	}
	
	/**
	 * Draws four strokes from wide and faint to narrow and strong, with widths 6, 4, 2 and 0 and
	 * alpha 101, 119, 137 and 155. The layers form a soft halo around the active pin.
	 */
	private void drawNiceStroke(Graphics2D g, PinDecorator pd) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (int i = 3; i >= 0; i--) {
			g.setColor(new Color(128, 128, 128, 155 - i * 18));
			g.setStroke(new BasicStroke(2 * i));
			pd.drawStroke(g);
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * Builds a standalone, always-active layer descriptor with a fixed white style, zero stroke
	 * thickness and no geometry container.
	 */
	private void createLayerDescriptor() {
		layerDescriptor = new LayerDescriptor() {
			private static final long serialVersionUID = 1L;
			private final ru.cyneza.geo.models.layers.Style style = new NullInternalStyle() {
				@Override
				public Color getColorFill() {
					return Color.white;
				}
				
				@Override
				public Color getColorStroke() {
					return Color.white;
				}
				
				@Override
				public float getThikness() {
					return 0;
				}
				
				@Override
				public Double getMaxGeneralizationLabelLevel() {
					return 0d;
				}
				
				@Override
				public Double getMinGeneralizationLabelLevel() {
					return null;
				}
			};
			@Override
			public ru.cyneza.geo.models.layers.Style getStyleObject() {
				return style;
			}
			@Override
			public GeometryContainerDescriptor getGeometryContainerDesciptor() {
				return null;
			}
		};
		layerDescriptor.setActive(true);
		layerDescriptor.getStyleObject().setGeneralizationEnabled(true);
		layerDescriptor.getStyleObject().setGeneralizationLabelEnabled(true);
		layerDescriptor.getStyleObject().setGeneralizationPseudo3DEnabled(false);
	}
	
	public void setMapInteractor(MapInteractor mapInteractor) {
		this.mapInteractor = mapInteractor;
	}
	
	public MapInteractor getMapInteractor() {
		return mapInteractor;
	}
	
	/**
	 * Needs an active pin; with none, the call throws a NullPointerException.
	 */
	public void flyToActivePin() {
		mapInteractor.viewGeometry(activePin.getDecorabale(), 0d, false);
	}
	
	public void setPinnedLayers(List<String> pinnedLayers) {
		this.pinnedLayers = pinnedLayers;
	}

	@Override
	public Geometry<?> getTopVisibleShape(double x, double y) {
		// Scans the pins of the current loading pass and returns the first visible, selectable
		// hit in load order.
		List<PinDecorator> quered = allPins;
		for (PinDecorator pd : quered) {
			// Visibility here is the flag set by the most recent paint.
			if (pd.isVisible() && pd.getDecorabale().canBeSelect(x, y)) {
				return pd.getDecorabale();
			}
		}
		return null;
	}
	
}
