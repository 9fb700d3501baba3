/*
 * Passes the image bytes with a fixed target width and height to ImageHelper2.cropAndResize and
 * returns its response, exactly as SimpleCropper does.
 */
package ru.cyneza.geo.services.imaging;

import ru.cyneza.geo.models.social.ImageHelper2;

public class CropAndResizer implements ImageProccessor {
    
    private final int width;
    private final int height;
        
    public CropAndResizer(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        return ImageHelper2.cropAndResize(data, width, height);
    }
}
