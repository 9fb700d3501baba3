package ru.cyneza.geo.render.strategy;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.IconPoint;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.Style;
import ru.cyneza.geo.models.layers.StyleConstants;
import ru.cyneza.geo.render.strategy.misc.Layer3DStyle;
import ru.cyneza.geo.render.strategy.misc.RenderTerminationException;
import ru.cyneza.geo.render.strategy.misc.RenderableLayer;

/**
 * Draws the map straight into the given graphics: the visible layers bottom to top, each with the
 * colours and stroke of its style; pseudo-3D layers wall by wall in edge z-order with every roof
 * drawn right after its last wall; label layers, forced objects and markers on top.
 */
public class DefaultMapRenderingStrategy extends MapRenderingStrategy {

	private static final Logger logger = LoggerFactory.getLogger(DefaultMapRenderingStrategy.class);
	/** Width in pixels the dark casing of a road shows on each side of the road line */
	private static final int ROAD_CASING = 2;

	/** Walls painted first for lower z-order */
	private static final Comparator<Edge2D> EDGE_Z_ORDER = new Comparator<Edge2D>() {
		@Override
		public int compare(Edge2D e1, Edge2D e2) {
			return e1.getEdgeZOrder() < e2.getEdgeZOrder() ? -1 : (e1.getEdgeZOrder() == e2.getEdgeZOrder() ? 0 : 1);
		}
	};

	/** Names of the layers drawn as roads */
	private List<String> roadLayerNames = new ArrayList<String>();
	/** Set by stopRenderingRequest; the running pass ends at the next geometry */
	private volatile boolean stopRequested;
	/** Layers, area and offset of the last map pass, drawn again by the label and foreground passes */
	private List<RenderableLayer> renderedLayers = new ArrayList<RenderableLayer>();
	private Envelope renderedEnvelope;
	private int renderedX;
	private int renderedY;
	private final List<Geometry<?>> markedGeometries = new ArrayList<Geometry<?>>();

	@Override
	public void render(Graphics g) {
		render(g, null);
	}

	@Override
	public void stopRenderingRequest() {
		stopRequested = true;
	}

	/**
	 * Limits drawing to the given area and turns antialiasing on for a quality image.
	 */
	@Override
	public void prepareGraphics(Graphics g, int graphicsX, int graphicsY, int width, int height) {
		g.setClip(graphicsX, graphicsY, width, height);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * Starts a new pass: clears the map area with the map background.
	 */
	@Override
	protected void renderBackground(Graphics g) {
		stopRequested = false;
		g.setColor(map.getBackground());
		g.fillRect(0, 0, map.getWidth(), map.getHeight());
	}

	@Override
	protected void renderMap(Graphics g) {
		renderMap(g, map.getEnvelope(), 0, 0);
	}

	/**
	 * Draws the layer geometries inside the envelope, moved by (dx, dy) pixels.
	 */
	@Override
	protected void renderMap(Graphics g, Object envelope, int dx, int dy) {
		renderedEnvelope = (Envelope) envelope;
		renderedX = dx;
		renderedY = dy;
		markedGeometries.clear();
		renderedLayers = getRenderableLayers(map.getLayers(), renderedEnvelope);
		Graphics2D g2 = createMapGraphics(g);
		try {
			for (RenderableLayer layer : renderedLayers) {
				if (layer.isLayer3d()) {
					renderLayer3D(g2, layer);
				} else if (layer.isRoadLayer()) {
					renderRoadLayer(g2, layer);
				} else {
					renderGeometries(g2, layer.getLayer().getStyle(), layer.getGeometries());
				}
				for (Geometry<?> geometry : layer.getGeometries()) {
					if (geometry.isMarked()) {
						markedGeometries.add(geometry);
					}
				}
			}
		} catch (RenderTerminationException e) {
			logger.debug("Map rendering terminated");
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the polygon labels of the labelled layers, then the label layers of visible direction
	 * layers.
	 */
	@Override
	protected void renderLabels(Graphics g) {
		if (!isPaintLables()) {
			return;
		}
		Graphics2D g2 = createMapGraphics(g);
		try {
			for (RenderableLayer layer : renderedLayers) {
				if (layer.isLabeledLayer()) {
					g2.setFont(layer.getLayer().getFontForCurrentRate());
					g2.setColor(layer.getLayer().getStyle().getColorLabel());
					for (Geometry<?> geometry : layer.getGeometries()) {
						checkStop();
						geometry.paintLabel(g2);
					}
				}
			}
			for (RenderableLayer layer : getRenderableLayers(map.getLabelLayers(), renderedEnvelope)) {
				Layer directionLayer = map.getDirectionLayer(layer.getLayer().getLayerDescriptor());
				if (layer.getLayer().getStyle().isGeneralizationLabelEnabled() && (directionLayer == null || directionLayer.isVisible())) {
					g2.setColor(layer.getLayer().getStyle().getColorLabel());
					for (Geometry<?> geometry : layer.getGeometries()) {
						checkStop();
						geometry.paint(g2);
					}
				}
			}
		} catch (RenderTerminationException e) {
			logger.debug("Label rendering terminated");
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the forced objects in their custom colours and the markers of marked geometries.
	 */
	@Override
	protected void renderForeground(Graphics g) {
		Graphics2D g2 = createMapGraphics(g);
		for (Geometry<?> geometry : new ArrayList<Geometry<?>>(map.getForcedRenderObjects())) {
			map.rescaleForcedGeometry(geometry);
			map.rescaleGeometry(geometry);
			Style style = geometry.getLayerDescriptor().getStyleObject();
			g2.setStroke(style.getStroke());
			paintGeometry(g2, geometry, style);
		}
		BufferedImage markerImage = map.getMarkerImage();
		if (markerImage != null) {
			for (Geometry<?> geometry : markedGeometries) {
				geometry.drawMarker(g2, markerImage);
			}
		}
		g2.dispose();
	}

	/**
	 * Graphics whose origin is the point where the rescaled geometries land on the map.
	 */
	private Graphics2D createMapGraphics(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(renderedX - map.getScreenShiftX(), renderedY + map.getScreenShiftY() + map.getHeight());
		return g2;
	}

	/**
	 * Visible, active layers shown at the current height, with their geometries inside the envelope
	 * rescaled to the current view.
	 */
	private List<RenderableLayer> getRenderableLayers(List<Layer> mapLayers, Envelope envelope) {
		List<Layer> layers;
		synchronized (mapLayers) {
			layers = new ArrayList<Layer>(mapLayers);
		}
		List<RenderableLayer> result = new ArrayList<RenderableLayer>();
		for (Layer layer : layers) {
			if (layer.isVisible() && layer.getLayerDescriptor().isActive() && layer.getStyle().isGeneralizationEnabled()) {
				List<Geometry<?>> geometries = layer.query(envelope);
				for (Geometry<?> geometry : geometries) {
					map.rescaleGeometry(geometry);
				}
				result.add(new RenderableLayer(layer, geometries, roadLayerNames));
			}
		}
		return result;
	}

	/**
	 * Geometries that overlap no other one are drawn in two passes, all fills then all strokes, so
	 * the colour is not switched for each of them; the others are drawn one by one.
	 */
	private void renderGeometries(Graphics2D g, Style style, List<Geometry<?>> geometries) throws RenderTerminationException {
		g.setStroke(style.getStroke());
		if (style.getFillStyle() != StyleConstants.FILL_NONE) {
			g.setColor(style.getColorFill());
			for (Geometry<?> geometry : geometries) {
				checkStop();
				if (isBatched(geometry, style)) {
					geometry.drawFill(g);
				}
			}
		}
		g.setColor(style.getColorStroke());
		for (Geometry<?> geometry : geometries) {
			checkStop();
			if (isBatched(geometry, style)) {
				geometry.drawStroke(g);
			}
		}
		for (Geometry<?> geometry : geometries) {
			checkStop();
			if (!isBatched(geometry, style)) {
				paintGeometry(g, geometry, style);
			}
			// Icons and notes have neither fill nor stroke, they draw themselves as the label.
			if (geometry instanceof IconPoint || geometry instanceof NotePoint) {
				geometry.paintLabel(g);
			}
		}
	}

	private static boolean isBatched(Geometry<?> geometry, Style style) {
		return !geometry.isCustomColor() && (style.isCanOptimizeColorForAll() || geometry.isCanOptimizeSwitchColor());
	}

	private void paintGeometry(Graphics2D g, Geometry<?> geometry, Style style) {
		if (style.getFillStyle() != StyleConstants.FILL_NONE) {
			g.setColor(getColor(geometry.isCustomColor() ? geometry.getCustomFill() : null, style.getColorFill()));
			geometry.drawFill(g);
		}
		g.setColor(getColor(geometry.isCustomColor() ? geometry.getCustomStroke() : null, style.getColorStroke()));
		geometry.drawStroke(g);
	}

	private static Color getColor(Color custom, Color styleColor) {
		return custom != null ? custom : styleColor;
	}

	/**
	 * Flat geometries first, then the walls of all buildings from the lowest z-order up; a roof is
	 * drawn as soon as the last wall of its building is.
	 */
	private void renderLayer3D(Graphics2D g, RenderableLayer layer) throws RenderTerminationException {
		Layer3DStyle style3D = new Layer3DStyle(layer.getLayer().getStyle());
		List<Geometry<?>> flat = new ArrayList<Geometry<?>>();
		List<Edge2D> edges = new ArrayList<Edge2D>();
		for (Geometry<?> geometry : layer.getGeometries()) {
			if (geometry.isPseudo3D()) {
				geometry.startEdgesPaint();
				edges.addAll(Arrays.asList(geometry.get2DEdges()));
			} else {
				flat.add(geometry);
			}
		}
		renderGeometries(g, layer.getLayer().getStyle(), flat);
		Collections.sort(edges, EDGE_Z_ORDER);
		for (Edge2D edge : edges) {
			checkStop();
			Geometry<?> geometry = edge.getGeometry();
			geometry.paint3DEdge(edge.getEdgeNum(), g, style3D.getWall(), style3D.getStroke());
			if (geometry.isAllEdgesPainted()) {
				geometry.paint3DRoof(g, style3D.getRoof(), style3D.getStroke());
			}
		}
	}

	/**
	 * All roads get a wide casing in the stroke colour first, then the road lines in the fill
	 * colour over them, so crossings join.
	 */
	private void renderRoadLayer(Graphics2D g, RenderableLayer layer) throws RenderTerminationException {
		Style style = layer.getLayer().getStyle();
		g.setStroke(new BasicStroke(style.getThikness() + 2 * ROAD_CASING, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (Geometry<?> geometry : layer.getGeometries()) {
			checkStop();
			g.setColor(getColor(geometry.isCustomColor() ? geometry.getCustomStroke() : null, style.getColorStroke()));
			geometry.drawStroke(g);
		}
		g.setStroke(new BasicStroke(style.getThikness(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (Geometry<?> geometry : layer.getGeometries()) {
			checkStop();
			g.setColor(getColor(geometry.isCustomColor() ? geometry.getCustomFill() : null, style.getColorFill()));
			geometry.drawStroke(g);
		}
	}

	private void checkStop() throws RenderTerminationException {
		if (stopRequested) {
			throw new RenderTerminationException();
		}
	}

	public void setRoadLayerNames(List<String> roadLayerNames) {
		this.roadLayerNames = roadLayerNames;
	}
}
