/*
 * Runs first, then feeds its output bytes to second, returning only the second response with its
 * size and format.
 */
package ru.cyneza.geo.services.imaging;

public class Composite implements ImageProccessor {

    private final ImageProccessor first;
    private final ImageProccessor second;

    public Composite(ImageProccessor first, ImageProccessor second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public ImageProccessResponse process(byte[] data) {
        return second.process(first.process(data).getData());
    }
}
