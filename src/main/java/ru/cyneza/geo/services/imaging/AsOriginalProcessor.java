/*
 * Returns an image unchanged when both sides fit within maxWidth and maxHeight, along with its
 * decoded size and detected format. An oversized image goes to SimpleCropper instead, with each
 * oversized side cut to its limit and the other side kept.
 */
package ru.cyneza.geo.services.imaging;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.cyneza.geo.models.social.ImageHelper2;

public class AsOriginalProcessor implements ImageProccessor {
    
    private final int maxWidth;
    private final int maxHeight;
    
    public AsOriginalProcessor(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
    
    @Override
    public ImageProccessResponse process(byte[] data) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            BufferedImage origin = ImageIO.read(input);
            boolean needResize = origin.getWidth() > maxWidth || origin.getHeight() > maxHeight;
            if (needResize) {
                int width = origin.getWidth();
                int height = origin.getHeight();
                // With limits 800 by 600, a 1000x500 image goes to SimpleCropper(800, 500), so
                // only the width is reduced.
                if (origin.getWidth() > maxWidth) {
                    width = maxWidth;
                }
                if (origin.getHeight() > maxHeight) {
                    height = maxHeight;
                }
                return new SimpleCropper(width, height)
                        .process(data);
            }
            String origFormat = ImageHelper2.findFormat(data);
            // An undetected format yields the shared NULL response even though the image decoded.
            if (origFormat == null) {
                return ImageProccessResponse.NULL;
            }
            return new ImageProccessResponse(data, new Dimenssion(origin.getWidth(), origin.getHeight()), origFormat);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    
}
