/*
 * Scales an image to an exact size without distortion. It first cuts the largest centred region of
 * the target aspect ratio, then resamples that region.
 */
package ru.cyneza.geo.imaging.manip.impl;

import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class CropAndResize {

    public BufferedImage manipulate(BufferedImage origin, int width, int height) {
        int sx1 = 0;
        int sy1 = 0;
        int sx2 = 0;
        int sy2 = 0;

        double d = (double) width / height;
        double hK = (double) height / origin.getHeight(null);
        double wK = (double) width / origin.getWidth(null);

        // A smaller width ratio means the original is relatively too wide, so the sides are cut; a
        // 1000 by 500 original sized to 200 by 200 keeps columns 250 to 750, then shrinks that 500
        // square.
        if (wK < hK) {
            int dx = (int) (origin.getHeight(null) * d);
            sx1 = (origin.getWidth(null) - dx) / 2;
            if (sx1 < 0)
                sx1 = 0;
            sx2 = sx1 + dx;
            sy2 = origin.getHeight(null);
        } else {
            int dy = (int) (origin.getWidth(null) / d);
            sy1 = (origin.getHeight(null) - dy) / 2;
            if (sy1 < 0)
                sy1 = 0;
            sx2 = origin.getWidth(null);
            sy2 = sy1 + dy;
        }

        int x = Math.abs(sx1 - sx2);
        int y = Math.abs(sy1 - sy2);
        BufferedImage cropped = new BufferedImage(x, y, Toolkit.inheritType(origin));
        Graphics2D g = cropped.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(origin, 0, 0, x, y, sx1, sy1, sx2, sy2, null);
        g.dispose();

        // resize to the requested size
        AdvancedResizeOp operation = new ResampleOp(width, height);
        BufferedImage result = operation.filter(cropped, null);
        return result;
    }
}
