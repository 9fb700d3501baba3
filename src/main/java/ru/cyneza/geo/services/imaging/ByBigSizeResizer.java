/*
 * Passes the bytes and the configured size to ImageHelper2.resizeByMaxSide and returns its
 * response unchanged.
 */
package ru.cyneza.geo.services.imaging;

import ru.cyneza.geo.models.social.ImageHelper2;

public class ByBigSizeResizer implements ImageProccessor {
    
    private final int size;
        
    public ByBigSizeResizer(int size) {
        this.size = size;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        return ImageHelper2.resizeByMaxSide(data, size);
    }
}
