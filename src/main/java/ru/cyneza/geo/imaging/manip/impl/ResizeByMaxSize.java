/*
 * Shrinks an image so its longer side equals a limit, keeping the aspect ratio and never
 * enlarging.
 */
package ru.cyneza.geo.imaging.manip.impl;

import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.image.BufferedImage;

public class ResizeByMaxSize {

    public BufferedImage manipulate(BufferedImage origin, int maxSize) {
        BufferedImage result;

        if (origin.getWidth() <= maxSize && origin.getHeight() <= maxSize) {
            // Images already within the limit come back as the same instance, not a copy.
            result = origin;
        } else {
            int width, height;
            // A 2000 by 1000 image with limit 500 becomes 500 by 250; squares take the else
            // branch.
            if (origin.getWidth() > origin.getHeight()) {
                width = maxSize;
                height = (int) (1.0 * origin.getHeight() * maxSize / origin.getWidth());
            } else {
                height = maxSize;
                width = (int) (1.0 * origin.getWidth() * maxSize / origin.getHeight());
            }
            AdvancedResizeOp operation = new ResampleOp(width, height);
            result = operation.filter(origin, null);
        }

        return result;
    }
}
