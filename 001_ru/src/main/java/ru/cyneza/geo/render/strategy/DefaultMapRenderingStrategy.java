package ru.cyneza.geo.render.strategy;

import java.awt.Graphics;

/**
 * Implements every rendering hook as a no-op, so render() draws nothing.
 */
public class DefaultMapRenderingStrategy extends MapRenderingStrategy {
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
