/*
 * Loads images from classpath resources found relative to this class, logging an error and
 * returning null when loading fails.
 */
package ru.cyneza.geo.gui.components.widget.weather.images;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImagesResources {
	
	private static final Logger logger = LoggerFactory.getLogger(ImagesResources.class);
	
	/**
	 * A missing resource gives a null URL, which ImageIcon's constructor rejects; the catch turns
	 * that, and any other failure, into a logged error and a null result.
	 */
	public ImageIcon getImage(String name){		
		try{
			return new ImageIcon(getClass().getResource(name));			
		} catch( Throwable t ){
			logger.error("Can not get image " + name);
		}
		return null;
	}
	
	/**
	 * ImageIO.read rejects a null URL with an exception, so a missing resource also ends in the
	 * logged error and null.
	 */
	public BufferedImage getBufferedImage(String name){		
		try{
			return ImageIO.read(getClass().getResource(name));
		} catch( Throwable t ){
			logger.error("Can not get image " + name);
		}
		return null;
	}

}
