package ru.cyneza.geo.render.strategy;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.CompatibleImage;
import ru.cyneza.geo.render.JMap;

/**
 * Keeps the drawn map in an image and repaints the screen from it. Panning moves the image and
 * draws only the uncovered strips; a zoom, a resize, a reset or changed shapes draw it anew.
 */
public class ImageMapRenderingStrategy extends MapRenderingStrategy {

	/** Draws the map into the image */
	private final DefaultMapRenderingStrategy painter = new DefaultMapRenderingStrategy();
	private CompatibleImage image;
	private boolean imageValid;
	/** View of the map when the image was drawn */
	private double imageRate;
	private double imageWorldShiftX;
	private double imageWorldShiftY;
	private int imageScreenShiftX;
	private int imageScreenShiftY;

	@Override
	public void render(Graphics g) {
		if (!map.isActive()) {
			return;
		}
		if (!isImageValid()) {
			image = map.createCompatibleImage(map.getWidth(), map.getHeight());
			Graphics2D imageGraphics = image.createGraphics();
			painter.render(imageGraphics);
			imageGraphics.dispose();
			imageValid = true;
			imageRate = map.getRate();
			imageWorldShiftX = map.getWorldShiftX();
			imageWorldShiftY = map.getWorldShiftY();
			imageScreenShiftX = map.getScreenShiftX();
			imageScreenShiftY = map.getScreenShiftY();
		}
		g.drawImage(image.getImage(), imageScreenShiftX - map.getScreenShiftX(), map.getScreenShiftY() - imageScreenShiftY, null);
	}

	/**
	 * Called after each shift step: moves the image content with the map and draws the strips
	 * the move uncovered.
	 */
	@Override
	public void prepareMap() {
		if (!isImageValid()) {
			return;
		}
		int dx = imageScreenShiftX - map.getScreenShiftX();
		int dy = map.getScreenShiftY() - imageScreenShiftY;
		if (dx == 0 && dy == 0) {
			return;
		}
		int width = map.getWidth();
		int height = map.getHeight();
		CompatibleImage shifted = map.createCompatibleImage(width, height);
		Graphics2D g = shifted.createGraphics();
		g.drawImage(image.getImage(), dx, dy, null);
		int stripWidth = Math.min(Math.abs(dx), width);
		int stripHeight = Math.min(Math.abs(dy), height);
		renderArea(g, dx > 0 ? 0 : width - stripWidth, 0, stripWidth, height);
		renderArea(g, 0, dy > 0 ? 0 : height - stripHeight, width, stripHeight);
		g.dispose();
		image = shifted;
		imageScreenShiftX = map.getScreenShiftX();
		imageScreenShiftY = map.getScreenShiftY();
	}

	/**
	 * Draws the part of the map under the screen rectangle.
	 */
	private void renderArea(Graphics2D g, int x, int y, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		Graphics2D areaGraphics = (Graphics2D) g.create();
		areaGraphics.clipRect(x, y, width, height);
		painter.render(areaGraphics, new Envelope(map.screenToMapX(x), map.screenToMapX(x + width), map.screenToMapY(y + height), map.screenToMapY(y)));
		areaGraphics.dispose();
	}

	private boolean isImageValid() {
		return imageValid && image != null && image.getImage().getWidth() == map.getWidth() && image.getImage().getHeight() == map.getHeight()
				&& imageRate == map.getRate() && imageWorldShiftX == map.getWorldShiftX() && imageWorldShiftY == map.getWorldShiftY();
	}

	@Override
	public void reset() {
		imageValid = false;
		super.reset();
	}

	/**
	 * Changed shapes (selection colours) are drawn with the next image.
	 */
	@Override
	public void renderShapes(List<Geometry<?>> shapes) {
		imageValid = false;
	}

	@Override
	public void renderShape(Geometry<?> geometry) {
		imageValid = false;
	}

	@Override
	public void stopRenderingRequest() {
		painter.stopRenderingRequest();
	}

	@Override
	public void prepareGraphics(Graphics g, int graphicsX, int graphicsY, int width, int height) {
		painter.prepareGraphics(g, graphicsX, graphicsY, width, height);
	}

	@Override
	public void setPaintLables(boolean paintLables) {
		super.setPaintLables(paintLables);
		painter.setPaintLables(paintLables);
	}

	@Override
	public void setMap(JMap map) {
		super.setMap(map);
		painter.setMap(map);
	}

	@Override
	protected void renderBackground(Graphics g) {
		painter.renderBackground(g);
	}

	@Override
	protected void renderForeground(Graphics g) {
		painter.renderForeground(g);
	}

	@Override
	protected void renderLabels(Graphics g) {
		painter.renderLabels(g);
	}

	@Override
	protected void renderMap(Graphics g) {
		painter.renderMap(g);
	}

	@Override
	protected void renderMap(Graphics g, Object envelope, int graphicsX, int graphicsY) {
		painter.renderMap(g, envelope, graphicsX, graphicsY);
	}

}
