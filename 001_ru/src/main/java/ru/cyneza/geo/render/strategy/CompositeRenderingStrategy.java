package ru.cyneza.geo.render.strategy;

import java.awt.Graphics;

import ru.cyneza.geo.render.EnvelopeChangedListener;

/**
 * Listens for envelope changes; all rendering hooks and envelope callbacks do nothing.
 */
public class CompositeRenderingStrategy extends MapRenderingStrategy implements
		EnvelopeChangedListener {

	@Override
	public void envelopeChanged() {
	}

	@Override
	public void envelopeTranslated(double translateX, double translateY) {
	}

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
