/*
 * Wraps the operation classes as ImageManipulator instances with their parameters fixed, and runs
 * a manipulator over encoded image bytes. Each factory method returns an anonymous class that
 * captures its arguments and calls one shared operation instance. manipulate decodes the bytes
 * with ImageIO, applies the manipulator and re-encodes the result in the given format.
 */
package ru.cyneza.geo.imaging.manip;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.cyneza.geo.imaging.manip.impl.AddWaterMark;
import ru.cyneza.geo.imaging.manip.impl.Crop;
import ru.cyneza.geo.imaging.manip.impl.CropAndResize;
import ru.cyneza.geo.imaging.manip.impl.Resize;
import ru.cyneza.geo.imaging.manip.impl.ResizeByMaxSize;

public class ImageManipulatorFactory {

    /**
     * The operation classes hold no instance state, so one of each serves every manipulator built
     * here.
     */
    public static final CropAndResize CROP_AND_RESIZE = new CropAndResize();
    public static final Crop CROP = new Crop();
    public static final Resize RESIZE = new Resize();
    public static final ResizeByMaxSize RESIZE_BY_MAX_SIZE = new ResizeByMaxSize();
    public static final AddWaterMark ADD_WATER_MARK = new AddWaterMark();

    private ImageManipulatorFactory() {
    }


    /**
     * Stretches to exactly width by height; the aspect ratio is not kept.
     */
    public static ImageManipulator resize(final int width, final int height) {
        return new ImageManipulator() {
            public BufferedImage manipulate(BufferedImage original) {
                return RESIZE.manipulate(original, width, height);
            }
        };
    }

    /**
     * Centre-crops to the target aspect ratio before resizing, so nothing is stretched.
     */
    public static ImageManipulator cropAndResizeManipulator(final int width, final int height) {
        return new ImageManipulator() {
            public BufferedImage manipulate(BufferedImage original) {
                return CROP_AND_RESIZE.manipulate(original, width, height);
            }
        };
    }

    /**
     * Corner coordinates are in the original's pixels; the result is the size of the spanned
     * rectangle.
     */
    public static ImageManipulator crop(final int x1, final int y1, final int x2, final int y2) {
        return new ImageManipulator() {
            public BufferedImage manipulate(BufferedImage original) {
                return CROP.manipulate(original, x1, y1, x2, y2);
            }
        };
    }

    public static ImageManipulator resizeByMaxSize(final int size) {
        return new ImageManipulator() {
            public BufferedImage manipulate(BufferedImage original) {
                return RESIZE_BY_MAX_SIZE.manipulate(original, size);
            }
        };
    }

    /**
     * The watermark is resampled on each call, and the image passed in is drawn on and returned.
     */
    public static ImageManipulator addWaterMark(final BufferedImage waterMark) {
        return new ImageManipulator() {
            public BufferedImage manipulate(BufferedImage original) {
                return ADD_WATER_MARK.manipulate(original, waterMark);
            }
        };
    }

    /**
     * formatName is an ImageIO format name such as jpeg or png; if no writer handles it,
     * ImageIO.write returns false and an empty array comes back.
     */
    public static byte[] manipulate(final byte[] original, final ImageManipulator manipulator,
                                    final String formatName) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(original);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            BufferedImage originalImage = ImageIO.read(inputStream);
            BufferedImage resultImage = manipulator.manipulate(originalImage);
            ImageIO.write(resultImage, formatName, outputStream);
            return outputStream.toByteArray();
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

}
