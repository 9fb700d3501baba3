/*
 * Adds an overlay to the map instrument that subclasses draw in paint. Starting registers it as a
 * map top painter, and stopping removes it.
 */
package ru.cyneza.geo.render.mapmouselisteners;

import java.awt.Graphics2D;

import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.MapTopPainter;

public abstract class PaintedInstrument extends DefaultMapInstrument implements MapTopPainter {

	public PaintedInstrument(JMap map) {
		super(map);
	}

	@Override
	public abstract void paint(Graphics2D g);

	@Override
	public void start() {
		super.start();
		map.addMapTopPainter(this);
	}

	@Override
	public void stop() {
		super.stop();
		map.removeMapTopPainter(this);
	}
}
