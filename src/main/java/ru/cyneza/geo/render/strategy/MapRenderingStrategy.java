/*
 * Base for map drawing strategies: render with an envelope runs background, map, labels and
 * foreground in that order on one graphics, and draws nothing while the map is inactive. The other
 * public hooks do nothing here, and reset only asks a running pass to stop.
 */
package ru.cyneza.geo.render.strategy;

import java.awt.Graphics;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.JMap;

public abstract class MapRenderingStrategy {

	protected JMap map;
	private  boolean paintLables = false;

	public void render(Graphics g) {

	}

	public void render(Graphics g, Object envelope) {

		render(g, envelope, 0, 0);
	}

	public void render(Graphics g, Object envelope, int dx, int dy) {
		if (!map.isActive()) {
			return;
		}
		renderBackground(g);
		// A null envelope draws the whole current view; otherwise only the envelope, shifted by dx
		// and dy pixels.
		if (envelope == null) {
			renderMap(g);
		} else {
			renderMap(g, envelope, dx, dy);
		}
		// Labels follow the map step because DefaultMapRenderingStrategy labels the layers its map
		// step has just collected.
		renderLabels(g);
		renderForeground(g);
	}

	protected abstract void renderBackground(Graphics g);

	protected abstract void renderMap(Graphics g);

	protected abstract void renderMap(Graphics g, Object envelope, int dx, int dy);

	protected abstract void renderLabels(Graphics g);

	protected abstract void renderForeground(Graphics g);

	public void renderShapes(List<Geometry<?>> shapes) {

	}

	public void renderShape(Geometry<?> geometry) {

	}

	public void prepareMap() {
	}

	public void render() {
	}

	public void reset() {
		stopRenderingRequest();
	}

	public void prepareGraphics(Graphics g, int graphicsX, int graphicsY,
			int width, int height) {

	}

	public void setPaintLables(boolean paintLables) {
		this.paintLables = paintLables;
	}

	public boolean isPaintLables() {
		return paintLables;
	}

	public void stopRenderingRequest() {

	}

	public void setMap(JMap map) {
		this.map = map;
	}

	public JMap getMap() {
		return map;
	}
}
