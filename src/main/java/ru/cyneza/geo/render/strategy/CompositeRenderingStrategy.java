/*
 * Builds two strategies over one map: an ImageMapRenderingStrategy for quick frames and, on a
 * BeutifulWorker thread, a DefaultMapRenderingStrategy with labels on. Each call that changes what
 * is shown goes to the fast strategy and then to renderBeutiful, which hides the worker image
 * until it is drawn again; the protected drawing steps all go to the fast strategy. setMap wires
 * the map into both and starts the worker thread, so it may be called only once per instance,
 * since a second Thread.start throws.
 */
package ru.cyneza.geo.render.strategy;

import java.awt.Graphics;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.EnvelopeChangedListener;
import ru.cyneza.geo.render.JMap;

/**
 * Draws the map quickly from an image while it changes; once the map has stood still the
 * beautiful worker draws it antialiased with labels in the background and that image is shown.
 * Every envelope change, reset or shape change sends the map back to the quick drawing.
 */
public class CompositeRenderingStrategy extends MapRenderingStrategy implements
		EnvelopeChangedListener {

	private final ImageMapRenderingStrategy fastStrategy = new ImageMapRenderingStrategy();
	private final BeutifulWorker beutifulWorker;

	public CompositeRenderingStrategy() {
		DefaultMapRenderingStrategy beutifulStrategy = new DefaultMapRenderingStrategy();
		beutifulStrategy.setPaintLables(true);
		beutifulWorker = new BeutifulWorker(beutifulStrategy);
	}

	@Override
	public void render(Graphics g) {
		// The worker image is drawn at the origin unshifted; any pan or zoom since it was drawn
		// has already hidden it through renderBeutiful.
		if (beutifulWorker.isImageRendered()) {
			g.drawImage(beutifulWorker.getBeutifulImage().getImage(), 0, 0, null);
		} else {
			fastStrategy.render(g);
		}
	}

	@Override
	public void setMap(JMap map) {
		super.setMap(map);
		fastStrategy.setMap(map);
		beutifulWorker.setMap(map);
		map.addEnvelopeChangedListener(this);
		beutifulWorker.start();
	}

	@Override
	public void envelopeChanged() {
		beutifulWorker.renderBeutiful();
	}

	@Override
	public void envelopeTranslated(double translateX, double translateY) {
		beutifulWorker.renderBeutiful();
	}

	@Override
	public void prepareMap() {
		fastStrategy.prepareMap();
	}

	@Override
	public void reset() {
		fastStrategy.reset();
		beutifulWorker.renderBeutiful();
	}

	@Override
	public void renderShapes(List<Geometry<?>> shapes) {
		fastStrategy.renderShapes(shapes);
		beutifulWorker.renderBeutiful();
	}

	@Override
	public void renderShape(Geometry<?> geometry) {
		fastStrategy.renderShape(geometry);
		beutifulWorker.renderBeutiful();
	}

	/**
	 * Stops only the fast strategy's pass; the worker's pass is stopped through renderBeutiful.
	 */
	@Override
	public void stopRenderingRequest() {
		fastStrategy.stopRenderingRequest();
	}

	@Override
	protected void renderBackground(Graphics g) {
		fastStrategy.renderBackground(g);
	}

	@Override
	protected void renderForeground(Graphics g) {
		fastStrategy.renderForeground(g);
	}

	@Override
	protected void renderLabels(Graphics g) {
		fastStrategy.renderLabels(g);
	}

	@Override
	protected void renderMap(Graphics g) {
		fastStrategy.renderMap(g);
	}

	@Override
	protected void renderMap(Graphics g, Object envelope, int graphicsX, int graphicsY) {
		fastStrategy.renderMap(g, envelope, graphicsX, graphicsY);
	}

}
