package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Stand-in for JAI's planar image (JAI is served by no registry): an image held as a Java 2D
 * BufferedImage.
 */
public abstract class PlanarImage {

    protected final BufferedImage image;

    protected PlanarImage(BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /**
     * Not a copy, unlike JAI's.
     */
    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
