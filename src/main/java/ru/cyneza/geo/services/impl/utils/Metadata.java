/*
 * Immutable value holding an image's width, height and format, all fixed in the constructor. It
 * implements Serializable, so it can pass through Java serialization as is.
 */
package ru.cyneza.geo.services.impl.utils;

import java.io.Serializable;

/**
 * Stored facts of a processed image: its size and format (file extension).
 */
public class Metadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int width;
    private final int height;
    private final String format;

    public Metadata(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }
}
