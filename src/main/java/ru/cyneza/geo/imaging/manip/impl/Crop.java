/*
 * Copies a rectangle given by two corner points into a new image of the source's type.
 */
package ru.cyneza.geo.imaging.manip.impl;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Crop {

    public BufferedImage manipulate(BufferedImage origin, int x1, int y1, int x2, int y2) {
        int x = Math.abs(x2 - x1);
        int y = Math.abs(y2 - y1);
        BufferedImage cropped = new BufferedImage(x, y, Toolkit.inheritType(origin));
        Graphics2D g = cropped.createGraphics();
        // Src replaces rather than blends, keeping the source alpha; corners 10,20 and 110,70 give
        // a 100 by 50 image.
        g.setComposite(AlphaComposite.Src);
        g.drawImage(origin, 0, 0, x, y, x1, y1, x2, y2, null);
        g.dispose();
        return cropped;
    }
}
