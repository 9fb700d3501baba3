package ru.cyneza.geo.render.strategy.misc;

import java.awt.Color;

/**
 * Colour helpers for the rendering strategies.
 */
public class ColorUtils {

	/** Share of every colour channel kept by darkerColor */
	private static final double DARKER_FACTOR = 0.7;

	/**
	 * Darker shade of the colour with the same alpha.
	 */
	public static Color darkerColor(Color color) {
		// Each channel is truncated, so 255 becomes 178 and 200 becomes 140. Results stay within
		// 0–255.
		return new Color((int) (color.getRed() * DARKER_FACTOR), (int) (color.getGreen() * DARKER_FACTOR),
				(int) (color.getBlue() * DARKER_FACTOR), color.getAlpha());
	}
}
