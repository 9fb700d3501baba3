/*
 * Describes an image to show: the requestor that supplies images by index, the current index and
 * the total count. The single-icon constructor wraps one icon as index 1 of count 1.
 */
package ru.cyneza.geo.app.command.image;

import javax.swing.ImageIcon;

public class ImageDescriptor {

    private final ImageRequestor imageRequestor;
    
    private final int index;
    
    private final int count;
    
    public ImageDescriptor(ImageIcon image) {
        this(new SingleImageRequestor(image), 1, 1);
    }
    
    public ImageDescriptor(ImageRequestor imageRequestor, int index, int count) {
        this.imageRequestor = imageRequestor;
        this.index = index;
        this.count = count;
    }

    public ImageRequestor getImageRequestor() {
        return imageRequestor;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }
}
