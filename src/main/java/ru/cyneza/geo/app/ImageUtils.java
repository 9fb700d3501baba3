/*
 * Static helpers for raster images that share no state: they crop or scale into new buffers,
 * convert images to and from flat byte arrays, rotate onto an enlarged canvas and read an image
 * from the system clipboard. Byte arrays hold four bytes per pixel in red, green, blue, alpha
 * order. getPixels and getBufferedImage are an inverse pair built on getByteArray, getIntArray and
 * the per-channel helpers. Where a source image has a custom type, the new image is created as
 * ARGB instead.
 */
package ru.cyneza.geo.app;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Copies the rectangle from (sx, sy) inclusive to (ex, ey) exclusive into a new image of the
	 * same type, or ARGB when the source type is custom. It needs ex > sx and ey > sy, or the
	 * image constructor throws.
	 */
	public static BufferedImage cutImage(BufferedImage src, int sx, int sy, int ex, int ey) {
		BufferedImage dst = new BufferedImage(ex - sx, ey - sy,
				src.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : src.getType());
		Graphics2D g = dst.createGraphics();
		// The Src composite copies source pixels, alpha included, instead of blending them over
		// the empty destination.
		g.setComposite(AlphaComposite.Src);
		// Maps the source rectangle onto the whole destination at 1:1, so no scaling occurs.
		g.drawImage(src, 0, 0, ex - sx, ey - sy, sx, sy, ex, ey, null);
		g.dispose();
		return dst;
	}

	/**
	 * Scales src to cover the full width×height while keeping its aspect ratio, centres it and
	 * cuts off whatever overflows; for a 200x100 source and a 100x100 target, kd=1 <= ks=2, so
	 * nheight=100, nwidth=200, shiftLeft=-50, and only the middle 100 columns remain.
	 */
	public static BufferedImage cropAndResizeImage(BufferedImage src, int width, int height) {
		BufferedImage dst = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		float kd = ((float) width) / height;
		float ks = ((float) src.getWidth()) / src.getHeight();
		int nwidth = 0, shiftLeft = 0, nheight = 0, shiftTop = 0;
		// A source at least as wide, relative to its height, as the target is fitted to the target
		// height and overflows sideways; otherwise it is fitted to the width and overflows
		// vertically.
		if (kd <= ks) {
			nheight = height;
			nwidth = (int) (nheight * ks);
			shiftLeft = (width - nwidth) / 2;
		} else {
			nwidth = width;
			nheight = (int) (nwidth / ks);
			shiftTop = (height - nheight) / 2;
		}
		Graphics2D g = dst.createGraphics();
		g.setColor(Color.WHITE);
		// White shows only in pixels the scaled image leaves uncovered, for example after the int
		// truncation of nwidth or nheight.
		g.fillRect(0, 0, width, height);
		// Set after the fill, so the image's own pixels, alpha included, replace the white rather
		// than blend with it.
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.drawImage(src, shiftLeft, shiftTop, nwidth, nheight, null);
		g.dispose();
		return dst;
	}

	/**
	 * Copies the top-left width×height area of src into a new ARGB image; if src is smaller, the
	 * clamped source area is stretched to fill the target, e.g. a 50x80 source drawn into 100x100
	 * is scaled up from 50x80.
	 */
	public static BufferedImage cropImage(Image src, int width, int height) {
		BufferedImage dst = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int srcWidth = width;
		int srcHeight = height;
		srcWidth = Math.min(srcWidth, src.getWidth(null));
		srcHeight = Math.min(srcHeight, src.getHeight(null));
		Graphics2D g = dst.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.drawImage(src, 0, 0, width, height, 0, 0, srcWidth, srcHeight, null);
		g.dispose();
		return dst;
	}

	/**
	 * Reads every pixel as an ARGB int in row-major order (scan size equals the width), so the
	 * result has width*height*4 bytes.
	 */
	public static byte[] getPixels(BufferedImage img) {
		return getByteArray(img.getRGB(0, 0, img.getWidth(), img.getHeight(), new int[img.getWidth() * img.getHeight()],
				0, img.getWidth()));
	}

	/**
	 * pixels must hold at least width*height*4 bytes in red, green, blue, alpha order, as produced
	 * by getPixels.
	 */
	public static BufferedImage getBufferedImage(byte[] pixels, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, getIntArray(pixels), 0, width);
		return image;
	}

	/**
	 * Turns a signed byte into 0..255, e.g. -1 becomes 255.
	 */
	private static final int getInt(byte b) {
		if (b < 0) {
			return 256 + b;
		}
		return b;
	}

	/**
	 * Splits each ARGB int into R, G, B, A bytes; 0x80FF0010 gives 0xFF, 0x00, 0x10, 0x80.
	 */
	private static final byte[] getByteArray(int[] int256array) {
		byte[] array = new byte[int256array.length * 4];
		for (int i = 0; i < int256array.length; i++) {
			final int offset = i * 4;
			array[offset + 0] = getRed(int256array[i]);
			array[offset + 1] = getGreen(int256array[i]);
			array[offset + 2] = getBlue(int256array[i]);
			array[offset + 3] = getAlpha(int256array[i]);
		}
		return array;
	}

	/**
	 * Integer division drops any trailing bytes that don't form a full pixel.
	 */
	private static final int[] getIntArray(byte[] bytearray) {
		int[] array = new int[bytearray.length / 4];
		for (int i = 0; i < array.length; i++) {
			final int offset = i * 4;
			array[i] = getARGB(bytearray[offset + 0], bytearray[offset + 1], bytearray[offset + 2],
					bytearray[offset + 3]);
		}
		return array;
	}

	private static final byte getRed(int ARGB) {
		return (byte) ((ARGB >> 16) & 0x0FF);
	}

	private static final byte getGreen(int ARGB) {
		return (byte) ((ARGB >> 8) & 0x0FF);
	}

	private static final byte getBlue(int ARGB) {
		return (byte) ((ARGB >> 0) & 0x0FF);
	}

	private static final byte getAlpha(int ARGB) {
		return (byte) ((ARGB >> 24) & 0x0FF);
	}

	/**
	 * Arguments come in r, g, b, a order, but alpha is packed into the top byte to form an ARGB
	 * int.
	 */
	public static final int getARGB(byte r, byte g, byte b, byte a) {
		return ((getInt(a) & 0x0FF) << 24) | ((getInt(r) & 0x0FF) << 16) | ((getInt(g) & 0x0FF) << 8)
				| ((getInt(b) & 0x0FF) << 0);
	}

	/**
	 * Rotates by angle in radians onto a canvas sized to the rotated bounding box; any exception,
	 * e.g. from a zero-size canvas, returns the original image unchanged.
	 */
	public static BufferedImage rotateImage(BufferedImage image, float angle) {
		try {
			int oldWidth = image.getWidth();
			int oldHeight = image.getHeight();
			float hypot = (float) Math.hypot(oldWidth, oldHeight);
			float hypotAngle = (float) Math.atan2(oldHeight, oldWidth);
			// The rotated corners are computed relative to the fixed corner at (0,0); for a 100x50
			// image at π/2 the x values are -50, 0, -50 and the y values are 0, 100, 100, giving a
			// 50x100 canvas.
			int x1 = (int) (Math.cos(angle + Math.PI / 2) * oldHeight);
			int x2 = (int) (Math.cos(angle) * oldWidth);
			int x3 = (int) (Math.cos(angle + hypotAngle) * hypot);
			int y1 = (int) (Math.sin(angle + Math.PI / 2) * oldHeight);
			int y2 = (int) (Math.sin(angle) * oldWidth);
			int y3 = (int) (Math.sin(angle + hypotAngle) * hypot);
			int newWidth = Math.max(Math.max(x1, 0), Math.max(x2, x3)) - Math.min(Math.min(x1, 0), Math.min(x2, x3));
			int newHeight = Math.max(Math.max(y1, 0), Math.max(y2, y3)) - Math.min(Math.min(y1, 0), Math.min(y2, y3));
			int iamgeType = image.getType();
			if (iamgeType == BufferedImage.TYPE_CUSTOM) {
				iamgeType = BufferedImage.TYPE_INT_ARGB;
			}
			BufferedImage rotated = new BufferedImage(newWidth, newHeight, iamgeType);
			Graphics2D g = rotated.createGraphics();
			g.setComposite(AlphaComposite.Src);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Rotating about the canvas centre while drawing the image centred on the canvas makes
			// it turn about its own centre.
			g.rotate(angle, newWidth / 2, newHeight / 2);
			g.drawImage(image, null, (newWidth - oldWidth) / 2, (newHeight - oldHeight) / 2);
			return rotated;
		} catch (Exception ex) {
			return image;
		}
	}

	/**
	 * Returns null when the clipboard is empty, offers no image flavour or fails to deliver the
	 * data.
	 */
	public static Image getClipboardImage() {
		Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		try {
			if (transferable == null)
				return null;
			else if (transferable.isDataFlavorSupported(DataFlavor.imageFlavor)) {
				Image image = (Image) transferable.getTransferData(DataFlavor.imageFlavor);
				return image;
			}
		} catch (UnsupportedFlavorException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return null;
	}

}
