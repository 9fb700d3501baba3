package ru.cyneza.geo.render;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Off-screen image in the format of the map's graphics configuration.
 */
public class CompatibleImage {

	private final BufferedImage image;

	public CompatibleImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Each call gives a new Graphics2D, which the caller should dispose.
	 */
	public Graphics2D createGraphics() {
		return image.createGraphics();
	}

	public BufferedImage getImage() {
		return image;
	}
}
