/*
 * Loads an image icon from a classpath resource resolved relative to this class's package, logging
 * the name and returning null if anything is thrown.
 */
package ru.cyneza.geo.gui.components.widget.currency.images;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImagesResources {
    private static final Logger logger = LoggerFactory
            .getLogger(ImagesResources.class);

    public ImageIcon getImage(String name) {
        try {
            return new ImageIcon(getClass().getResource(name));
        } catch (Throwable t) {
            logger.error("Can not get image " + name);
            return null;
        }
    }
}
