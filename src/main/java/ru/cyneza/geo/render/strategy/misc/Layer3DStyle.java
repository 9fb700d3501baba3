/*
 * Derives the colours for drawing a pseudo-3D layer from its style: the roof keeps the fill
 * colour, while walls and outlines use darker shades of the fill and stroke colours from
 * ColorUtils.darkerColor.
 */
package ru.cyneza.geo.render.strategy.misc;

import java.awt.Color;

import ru.cyneza.geo.models.layers.Style;

public class Layer3DStyle {

	private final Color wall;
	private final Color roof;
	private final Color stroke;

	public Layer3DStyle(Style style) {
		this.roof = style.getColorFill();
		this.wall = ColorUtils.darkerColor(style.getColorFill());
		this.stroke = ColorUtils.darkerColor(style.getColorStroke());
	}

	public Color getWall() {
		return wall;
	}

	public Color getRoof() {
		return roof;
	}

	public Color getStroke() {
		return stroke;
	}

}
