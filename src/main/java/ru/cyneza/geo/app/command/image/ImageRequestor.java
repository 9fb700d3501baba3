/*
 * Supplies an image for an index; PhotoServiceImageRequestor returns null when none loads.
 */
package ru.cyneza.geo.app.command.image;

import javax.swing.ImageIcon;

public interface ImageRequestor {
    
    public ImageIcon getImage(int index);
}
