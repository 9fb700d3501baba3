/*
 * Delegates the bytes to ImageHelper2.resizeByNormalSize and returns that response unchanged.
 */
package ru.cyneza.geo.services.imaging;

import ru.cyneza.geo.models.social.ImageHelper2;

public class NotResizeService implements ImageProccessor {
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        return ImageHelper2.resizeByNormalSize(data);
    }
}
