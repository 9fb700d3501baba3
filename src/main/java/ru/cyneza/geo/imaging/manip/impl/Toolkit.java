/*
 * Picks a BufferedImage type for copies: the source's own predefined type, else ARGB or RGB by
 * alpha.
 */
package ru.cyneza.geo.imaging.manip.impl;

import java.awt.image.BufferedImage;

class Toolkit {

    private Toolkit() {
    }

    public static int inheritType(BufferedImage origin) {
        if (origin.getType() >= 1 && origin.getType() <= 13) {
            return origin.getType();
        } else {
            return origin.getColorModel().hasAlpha() ? 2 : 1;
        }
    }
}
