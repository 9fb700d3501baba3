package ru.cyneza.geo.services.imaging;

import java.io.Serializable;

/**
 * Width and height of an image in pixels.
 */
public class Dimenssion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Size of a missing or unreadable image.
     */
    public static final Dimenssion UNKNOWN = new Dimenssion(0, 0);

    /**
     * There is no equals, so a new 0x0 instance is not equal to UNKNOWN; compare width and height
     * instead.
     */
    private final int width;
    private final int height;

    public Dimenssion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
