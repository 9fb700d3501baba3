/*
 * Passes the bytes with its fixed width and height to ImageHelper2.cropAndResize;
 * AsOriginalProcessor uses it to shrink images that exceed its limits.
 */
package ru.cyneza.geo.services.imaging;

import ru.cyneza.geo.models.social.ImageHelper2;

public class SimpleCropper implements ImageProccessor {
    
    private final int width;
    private final int height;
        
    public SimpleCropper(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        return ImageHelper2.cropAndResize(data, width, height);
    }
}
