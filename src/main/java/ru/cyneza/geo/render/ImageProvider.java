package ru.cyneza.geo.render;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.Icon;

/**
 * Source of the images drawn by icon points and offered by the icon chooser, looked up by file
 * name.
 */
public interface ImageProvider {

	BufferedImage getImage(String name);

	Icon getIcon(String name);

	/**
	 * Files offered by the icon chooser; their file names are the keys getImage and getIcon take.
	 */
	List<File> getImageFiles();
}
