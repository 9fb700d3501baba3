package ru.cyneza.geo.render.strategy;

import java.awt.Graphics;

/**
 * Every rendering hook is a no-op here.
 */
public class ImageMapRenderingStrategy extends MapRenderingStrategy {

	@Override
	protected void renderBackground(Graphics g) {
	}

	@Override
	protected void renderForeground(Graphics g) {
	}

	@Override
	protected void renderLabels(Graphics g) {
	}

	@Override
	protected void renderMap(Graphics g) {
	}

	@Override
	protected void renderMap(Graphics g, Object e, int graphicsX, int graphicsY) {
	}

}
