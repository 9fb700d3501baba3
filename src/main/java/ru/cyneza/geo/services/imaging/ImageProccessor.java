/*
 * Turns raw image bytes into a processed response with size and format.
 */
package ru.cyneza.geo.services.imaging;

public interface ImageProccessor {
    ImageProccessResponse process(byte[] data);
}
