/*
 * Stamps a scaled watermark in the bottom-right corner of an image, drawing directly onto the
 * original and returning it.
 */
package ru.cyneza.geo.imaging.manip.impl;

import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class AddWaterMark {

    protected static final double WATER_MARK_RATIO = 0.2;
    protected static final double WATER_MARK_MARGIN = 0.1;

    public BufferedImage manipulate(BufferedImage origin, BufferedImage waterMark) {
        int width = origin.getWidth();
        int height = origin.getHeight();

        Integer wWidth, wHeight;
        // The watermark's size is tied to 20 percent of the image's shorter side, keeping the
        // watermark's own aspect; a 1000 by 800 image with a 200 by 100 mark gets a 320 by 160
        // mark.
        if (width < height) {
            wWidth = (int) (width * WATER_MARK_RATIO);
            wHeight = (int) (1.0 * waterMark.getHeight() * wWidth / waterMark.getWidth());
        } else {
            wHeight = (int) (height * WATER_MARK_RATIO);
            wWidth = (int) (1.0 * waterMark.getWidth() * wHeight / waterMark.getHeight());
        }

        // The margin is 10 percent of the mark's own size, so the example above lands at 648, 624.
        int xWater = width - wWidth - (int) (wWidth * WATER_MARK_MARGIN);
        int yWater = height - wHeight - (int) (wHeight * WATER_MARK_MARGIN);

        AdvancedResizeOp operation = new ResampleOp(wWidth, wHeight);
        BufferedImage compressedWaterMark = operation.filter(waterMark, null);

        Graphics2D g = origin.createGraphics();
        g.drawImage(compressedWaterMark, xWater, yWater, null);
        g.dispose();
        return origin;
    }

}
