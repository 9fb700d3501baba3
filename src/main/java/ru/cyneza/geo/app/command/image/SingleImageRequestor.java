/*
 * Returns the same icon for every index, so a descriptor built on it always yields one image.
 */
package ru.cyneza.geo.app.command.image;

import javax.swing.ImageIcon;

public class SingleImageRequestor implements ImageRequestor {

    protected final ImageIcon image;
    
    public SingleImageRequestor(ImageIcon image) {
        this.image = image;
    }
    
    @Override
    public ImageIcon getImage(int index) {
        return image;
    }
}
