/*
 * Loads images by file name from one directory through ImageIO and keeps each successful load in a
 * map, so later calls return the same object. getIcon wraps the result of getImage, and
 * getImageFiles lists the directory entries whose suffix some ImageIO reader accepts. getImage is
 * synchronized, which also guards the map for getIcon, since it calls getImage.
 */
package ru.cyneza.geo.render;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.style.Style;

/**
 * Images from a local directory, read once and cached; a missing or unreadable image is replaced
 * by the style's "not found" icon.
 */
public class DesktopImageProvider implements ImageProvider {

	private static final Logger logger = LoggerFactory.getLogger(DesktopImageProvider.class);

	private final File directory;
	private final Style style;
	private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

	public DesktopImageProvider(String directory, Style style) {
		this.directory = new File(directory);
		this.style = style;
	}

	@Override
	public synchronized BufferedImage getImage(String name) {
		BufferedImage image = images.get(name);
		// A null name skips the file lookup and falls through to the not-found image; failed loads
		// are not cached, so the file is tried again on every call.
		if (image == null && name != null) {
			File file = new File(directory, name);
			try {
				if (file.isFile()) {
					image = ImageIO.read(file);
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
			if (image != null) {
				images.put(name, image);
			}
		}
		// The fallback image is returned but never stored in the cache.
		return image != null ? image : style.getNotFoundIconImage();
	}

	@Override
	public Icon getIcon(String name) {
		BufferedImage image = getImage(name);
		return image != null ? new ImageIcon(image) : null;
	}

	@Override
	public List<File> getImageFiles() {
		File[] files = directory.listFiles();
		List<File> result = new ArrayList<File>();
		if (files != null) {
			// Sorting by path gives a stable listing order.
			Arrays.sort(files);
			for (File file : files) {
				// Filters by suffix only; the file content is not read here.
				if (file.isFile() && ImageIO.getImageReadersBySuffix(getSuffix(file.getName())).hasNext()) {
					result.add(file);
				}
			}
		}
		return result;
	}

	private static String getSuffix(String name) {
		// Takes the text after the last dot, lower-cased; a name with no dot yields the whole
		// name, so "README" becomes "readme".
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}
}
