/*
 * Resamples an image to exactly the given width and height, ignoring the original aspect ratio.
 */
package ru.cyneza.geo.imaging.manip.impl;

import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.image.BufferedImage;

public class Resize {

    public BufferedImage manipulate(BufferedImage origin, int width, int height) {
        AdvancedResizeOp operation = new ResampleOp(width, height);
        return operation.filter(origin, null);
    }
}
