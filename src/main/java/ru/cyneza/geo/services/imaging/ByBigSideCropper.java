/*
 * Chooses between two target sizes by orientation and passes the original bytes, with the chosen
 * width and height, to ImageHelper2.cropAndResize.
 */
package ru.cyneza.geo.services.imaging;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.cyneza.geo.models.social.ImageHelper2;

public class ByBigSideCropper implements ImageProccessor {
    
    private final Dimenssion byWidth;
    private final Dimenssion byHeight;
    
    public ByBigSideCropper(Dimenssion byWidth, Dimenssion byHeight) {
        this.byWidth = byWidth;
        this.byHeight = byHeight;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        BufferedImage image;
        try {
            // Decoding only serves to compare the sides; read errors become unchecked exceptions.
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException ex) {
            throw new RuntimeException("", ex);
        }
        // Square images count as wide: a 500x500 image uses byWidth, while a 400x600 one uses
        // byHeight.
        if (image.getWidth() >= image.getHeight()) {
            return ImageHelper2.cropAndResize(data, byWidth.getWidth(), byWidth.getHeight());
        } else {
            return ImageHelper2.cropAndResize(data, byHeight.getWidth(), byHeight.getHeight());
        }
    }
}
