/*
 * Single-step image transform; ImageManipulatorFactory supplies preset-parameter implementations.
 */
package ru.cyneza.geo.imaging.manip;

import java.awt.image.BufferedImage;

public interface ImageManipulator {
    BufferedImage manipulate(BufferedImage image);
}
