/*
 * Renders translucent window backgrounds as new BufferedImages that are compatible with the given
 * frame's or dialog's graphics configuration. Most methods follow one sequence on a fresh
 * Graphics2D: they draw a soft shadow as stacked anti-aliased rounded outlines, erase the inside
 * of the outline, lay down a half-transparent white rim, and then fill an inset rounded rectangle
 * with a vertical gradient. The glass variant fills two diagonal triangles instead of the rim and
 * gradient. The presets only fix radii, rim, shadow and colours and then delegate to
 * getFrameBackground.
 */
package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class JFormBackground {
	public static BufferedImage getTopTrunc(JFrame frame, int width, int height) {
		// Preset with outer radius 24, inner radius 19, a 2-pixel rim, a 14-pixel shadow and a
		// gradient from white to light grey. It passes the same values as getStandartBackground.
		return getFrameBackground(frame, width, height, 24, 19, 2, 14,
				new Color(1f, 1f, 1f), new Color(0.81f, 0.81f, 0.81f));
	}

	public static BufferedImage getStandartBackground(JFrame frame, int width,
			int height) {
		return getFrameBackground(frame, width, height, 24, 19, 2, 14,
				new Color(1f, 1f, 1f), new Color(0.81f, 0.81f, 0.81f));
	}

	public static BufferedImage getStandartMiniBackground(JFrame frame,
			int width, int height) {
		// Uses smaller corners (15 outer, 11 inner) with the same rim, shadow and colours as the
		// standard preset.
		return getFrameBackground(frame, width, height, 15, 11, 2, 14,
				new Color(1f, 1f, 1f), new Color(0.81f, 0.81f, 0.81f));
	}

	/**
	 * The image is larger than the requested size by the shadow on every side: 400 by 300 with
	 * shadowWidth 14 gives a 428 by 328 image whose rounded rectangle starts at (14, 14).
	 */
	public static BufferedImage getFrameBackground(JFrame frame, int width,
			int height, int outRadius, int inRadius,
			int transparentBorderWidth, int shadowWidth, Color gradientStart,
			Color gradientEnd) {
		int x = 0;
		int y = 0;

		BufferedImage img = frame.getGraphicsConfiguration()
				.createCompatibleImage(width + shadowWidth * 2,
						height + shadowWidth * 2, Transparency.TRANSLUCENT);
		Graphics2D g2 = img.createGraphics();

		x += shadowWidth;
		y += shadowWidth;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// The loop runs shadowWidth + 1 times; for a shadow of 14, i = 14 draws the thinnest
		// stroke at alpha 0.042 and i = 0 draws the widest at alpha 0. Each stroke is centred on
		// the outline, so pixels near it get covered by more passes and end up darker, and the
		// shadow fades outward.
		for (int i = shadowWidth; i >= 0; i--) {

			g2.setColor(new Color(0f, 0f, 0f, i * 0.003f));
			g2.setStroke(new BasicStroke(shadowWidth - i));
			g2.drawRoundRect(x, y, width - 1, height, outRadius, outRadius);
		}

		// Clear zeroes every pixel under the shape, which removes the inner halves of the shadow
		// strokes so the shadow stays only outside the outline.
		g2.setComposite(AlphaComposite.Clear);
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		// Src replaces destination pixels instead of blending with them, so the following fills
		// keep their own alpha (0.5 for the rim) rather than mixing with the shadow.
		g2.setComposite(AlphaComposite.Src);

		// Filling
		g2.setColor(new Color(1f, 1f, 1f, 0.5f));
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		// The gradient runs vertically in image coordinates, from y = 0 to y = height, not from
		// the shape's top at y = shadowWidth.
		GradientPaint painter = new GradientPaint(0f, 0f, gradientStart, 0f,
				height, gradientEnd);
		g2.setPaint(painter);

		// The fill is inset by transparentBorderWidth on all sides, so the half-white fill stays
		// visible as a rim. With 400 by 300, a rim of 2 and a shadow of 14, the gradient covers
		// 396 by 296 at (16, 16) with the smaller inRadius corners.
		g2.fillRoundRect(x + transparentBorderWidth, y
				+ transparentBorderWidth, width - transparentBorderWidth * 2,
				height - transparentBorderWidth * 2, inRadius, inRadius);

		g2.dispose();

		return img;
	}

	/**
	 * Follows the same drawing steps as the JFrame overload, taking the graphics configuration
	 * from a dialog instead.
	 */
	public static BufferedImage getFrameBackground(JDialog frame, int width,
                                                   int height, int outRadius, int inRadius,
                                                   int transparentBorderWidth, int shadowWidth, Color gradientStart,
                                                   Color gradientEnd) {
		int x = 0;
		int y = 0;

		BufferedImage img = frame.getGraphicsConfiguration()
				.createCompatibleImage(width + shadowWidth * 2,
						height + shadowWidth * 2, Transparency.TRANSLUCENT);
		Graphics2D g2 = img.createGraphics();

		x += shadowWidth;
		y += shadowWidth;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (int i = shadowWidth; i >= 0; i--) {

			g2.setColor(new Color(0f, 0f, 0f, i * 0.003f));
			g2.setStroke(new BasicStroke(shadowWidth - i));
			g2.drawRoundRect(x, y, width - 1, height, outRadius, outRadius);
		}

		g2.setComposite(AlphaComposite.Clear);
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		g2.setComposite(AlphaComposite.Src);

		// Filling
		g2.setColor(new Color(1f, 1f, 1f, 0.5f));
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		GradientPaint painter = new GradientPaint(0f, 0f, gradientStart, 0f,
				height, gradientEnd);
		g2.setPaint(painter);

		g2.fillRoundRect(x + transparentBorderWidth, y
				+ transparentBorderWidth, width - transparentBorderWidth * 2,
				height - transparentBorderWidth * 2, inRadius, inRadius);

		g2.dispose();

		return img;
	}

	/**
	 * The canvas is dstWidth by dstHeight plus the shadow on each side, while the shape keeps
	 * width by height and is shifted by marginX and marginY; anything beyond the canvas is
	 * clipped. For example, marginX -50 with a shadow of 14 puts the shape's left edge at x = -36.
	 */
	public static BufferedImage getClipFrameBackground(JFrame frame, int width,
                                                       int height, int marginX, int marginY, int dstWidth,
                                                       int dstHeight, int outRadius, int inRadius,
                                                       int transparentBorderWidth, int shadowWidth,
                                                       Color gradientStart, Color gradientEnd) {
		int x = marginX;
		int y = marginY;

		BufferedImage img = frame.getGraphicsConfiguration()
				.createCompatibleImage(dstWidth + shadowWidth * 2,
						dstHeight + shadowWidth * 2, Transparency.TRANSLUCENT);
		Graphics2D g2 = img.createGraphics();

		x += shadowWidth;
		y += shadowWidth;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (int i = shadowWidth; i >= 0; i--) {

			g2.setColor(new Color(0f, 0f, 0f, i * 0.003f));
			g2.setStroke(new BasicStroke(shadowWidth - i));
			g2.drawRoundRect(x, y, width - 1, height, outRadius, outRadius);
		}

		g2.setComposite(AlphaComposite.Clear);
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		g2.setComposite(AlphaComposite.Src);

		// Filling
		g2.setColor(new Color(1f, 1f, 1f, 0.5f));
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		GradientPaint painter = new GradientPaint(0f, 0f, gradientStart, 0f,
				height, gradientEnd);
		g2.setPaint(painter);

		g2.fillRoundRect(x + transparentBorderWidth, y
				+ transparentBorderWidth, width - transparentBorderWidth * 2,
				height - transparentBorderWidth * 2, inRadius, inRadius);

		g2.dispose();

		return img;
	}

	/**
	 * Uses a fixed layout: the canvas is width + 34 wide and exactly height tall, with no shadow
	 * margin above or below, and the shape starts 20 pixels in from the left.
	 */
	public static BufferedImage getSearchResultBackground(JFrame frame,
			int width, int height) {
		int x = 0;
		int y = 0;
		int marginX = 20;
		int marginY = -10;
		int shadowWidth = 14;
		int outRadius = 15;
		int inRadius = 11;
		final Color gradientStart = new Color(255, 255, 255);
		final Color gradientEnd = new Color(210, 210, 210);
		int transparentBorderWidth = 2;

		BufferedImage img = frame.getGraphicsConfiguration()
				.createCompatibleImage(width + marginX + shadowWidth, height,
						Transparency.TRANSLUCENT);
		Graphics2D g2 = img.createGraphics();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (int i = shadowWidth; i >= 0; i--) {

			g2.setColor(new Color(0f, 0f, 0f, i * 0.003f));
			g2.setStroke(new BasicStroke(shadowWidth - i));
			// The outline is drawn height - 10 tall from y = 0. There is no Clear step here, so
			// the shadow strokes inside it remain wherever the gradient fill does not cover them.
			g2.drawRoundRect(x + marginX, y, width - 1, height + marginY,
					outRadius, outRadius);
		}

		// The half-white colour set below is replaced by the gradient paint before any fill, so
		// this method draws no separate rim.
		g2.setComposite(AlphaComposite.Src);

		// Filling
		g2.setColor(new Color(1f, 1f, 1f, 0.5f));
		GradientPaint painter = new GradientPaint(0f, 0f, gradientStart, 0f,
				height, gradientEnd);
		g2.setPaint(painter);

		// With marginY = -10 the fill starts at y = -8 and is height - 4 tall, so its top rounded
		// corners fall outside the canvas and it ends at height - 12.
		g2.fillRoundRect(x + transparentBorderWidth + marginX, y
				+ transparentBorderWidth + marginY, width
				- transparentBorderWidth * 2, height - transparentBorderWidth
				* 2, inRadius, inRadius);

		g2.dispose();

		return img;
	}

	/**
	 * Glass preset for dialogs: it uses translucent white with alpha from 120 to 180 instead of an
	 * opaque gradient, and it has no rim.
	 */
	public static BufferedImage getGlassBackground(JDialog frame, int width,
                                                   int height, int outRadius, int inRadius, int shadowWidth) {
		int x = 0;
		int y = 0;
		final Color gradientStart = new Color(255, 255, 255, 120);
		final Color gradientEnd = new Color(255, 255, 255, 180);

		BufferedImage img = frame.getGraphicsConfiguration()
				.createCompatibleImage(width + shadowWidth * 2,
						height + shadowWidth * 2, Transparency.TRANSLUCENT);
		Graphics2D g2 = img.createGraphics();

		x += shadowWidth;
		y += shadowWidth;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (int i = shadowWidth; i >= 0; i--) {

			g2.setColor(new Color(0f, 0f, 0f, i * 0.003f));
			g2.setStroke(new BasicStroke(shadowWidth - i));
			g2.drawRoundRect(x, y, width - 1, height, outRadius, outRadius);
		}

		g2.setComposite(AlphaComposite.Clear);
		g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
		g2.setComposite(AlphaComposite.Src);

		// The triangles split the box from (x, y) to (x + width - shadowWidth, y + height -
		// shadowWidth) along its top-right to bottom-left diagonal. With width 300, height 200 and
		// a shadow of 14, that box spans (14, 14) to (300, 200), has square corners and is smaller
		// than the rounded outline.
		Polygon p1 = new Polygon();
		p1.addPoint(x, y);
		p1.addPoint(x + width - shadowWidth * 1, y);
		p1.addPoint(x, y + height - shadowWidth * 1);

		Polygon p2 = new Polygon();
		p2.addPoint(x + width - shadowWidth * 1, y);
		p2.addPoint(x + width - shadowWidth * 1, y + height - shadowWidth * 1);
		p2.addPoint(x, y + height - shadowWidth * 1);

		// Filling
		GradientPaint painter = new GradientPaint(0f, 0f, gradientStart,
				width / 2, height / 2, gradientEnd);
		// The upper-left triangle shades from the start colour at the image origin to the denser
		// end colour at (width / 2, height / 2), using integer halves.
		g2.setPaint(painter);
		g2.fillPolygon(p1);

		// The lower-right triangle runs the gradient back from the centre to the start colour at
		// (width, height), mirroring the first triangle.
		painter = new GradientPaint(width / 2, height / 2, gradientEnd, width,
				height, gradientStart);
		g2.setPaint(painter);
		g2.fillPolygon(p2);

		g2.dispose();

		return img;
	}
}
