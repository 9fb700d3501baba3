/*
 * Passes the input bytes, with the watermark image given at construction, to
 * ImageHelper2.addWaterMark and returns that response unchanged.
 */
package ru.cyneza.geo.services.imaging;

import java.awt.image.BufferedImage;

import ru.cyneza.geo.models.social.ImageHelper2;

public class AddWaterMark implements ImageProccessor {

    private final BufferedImage waterMark;

    public AddWaterMark(BufferedImage waterMark) {
        this.waterMark = waterMark;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        return ImageHelper2.addWaterMark(data, waterMark);
    }
    
}
