/*
 * Applies an ImageManipulator to encoded image bytes and re-encodes the result in the same format
 * it was read in. Each public operation builds a manipulator and passes it to doManipulation.
 * doManipulation detects the format with findFormat, decodes with ImageIO, manipulates, and writes
 * with the first writer for that format name. It returns the bytes together with the output
 * dimensions and the format. Undetectable formats, or formats without a writer, yield
 * ImageProccessResponse.NULL instead of an exception.
 */
package ru.cyneza.geo.models.social;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import ru.cyneza.geo.imaging.manip.ImageManipulator;
import ru.cyneza.geo.imaging.manip.ImageManipulatorFactory;
import ru.cyneza.geo.services.imaging.Dimenssion;
import ru.cyneza.geo.services.imaging.ImageProccessResponse;

public class ImageHelper2 {

    public static ImageProccessResponse crop(byte[] bytes, int x1, int y1, int x2, int y2) {
        return doManipulation(bytes, ImageManipulatorFactory.crop(x1, y1, x2 , y2));
    }

    /**
     * Parameters are taken as height then width, and handed to the factory as width then height.
     */
    public static ImageProccessResponse resize(byte[] bytes, int height, int width) {
        return doManipulation(bytes, ImageManipulatorFactory.resize(width, height));
    }

    public static ImageProccessResponse cropAndResize(byte[] bytes, int width, int height) {
        return doManipulation(bytes, ImageManipulatorFactory.cropAndResizeManipulator(width, height));
    }

    /**
     * Identity manipulation: the image is only decoded and re-encoded in its original format, and
     * the response carries its own dimensions.
     */
    public static ImageProccessResponse resizeByNormalSize(byte[] bytes) {
        return doManipulation(bytes, new ImageManipulator() {
            @Override
            public BufferedImage manipulate(BufferedImage origin) {
                return origin;
            }
        });
    }

    public static ImageProccessResponse resizeByMaxSide(byte[] bytes, int size) {
        return doManipulation(bytes, ImageManipulatorFactory.resizeByMaxSize(size));
    }

    public static ImageProccessResponse addWaterMark(byte[] bytes, BufferedImage waterMark) {
        return doManipulation(bytes, ImageManipulatorFactory.addWaterMark(waterMark));
    }

    private static ImageProccessResponse doManipulation(byte[] bytes, ImageManipulator manipulator) {
        try {
            String origFormat = findFormat(bytes);
            if (origFormat == null) {
                return ImageProccessResponse.NULL;
            }
            
            BufferedImage origin = ImageIO.read(new ByteArrayInputStream(bytes));
            BufferedImage outputImage = manipulator.manipulate(origin);

            // The writer is looked up by the name the reader reported, so formats ImageIO can read
            // but not write give NULL.
            Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(origFormat);

            if (!iter.hasNext()) {
                return ImageProccessResponse.NULL;
            }
            ImageWriter writer = iter.next();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ImageOutputStream imageStream = new MemoryCacheImageOutputStream(outputStream);
            writer.setOutput(imageStream);
            ImageWriteParam iwp = writer.getDefaultWriteParam();

            // Compression is set to the maximum quality of 1.0 only when the writer supports it;
            // other formats use the writer's defaults.
            if (iwp.canWriteCompressed()) {
                iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                iwp.setCompressionQuality(1.0f);
            }

            IIOImage image = new IIOImage(outputImage, null, null);
            writer.write(null, image, iwp);
            writer.dispose();
            // Closing the image stream flushes cached data into outputStream, so the byte array
            // must be taken after this.
            imageStream.close();

            byte[] data = outputStream.toByteArray();

            Dimenssion dimenssion = new Dimenssion(outputImage.getWidth(), outputImage.getHeight());
            return new ImageProccessResponse(data, dimenssion, origFormat);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the format name of the first ImageIO reader that recognises the bytes, or null when
     * none does. The reader is only queried, not used to decode, and both streams are closed on
     * every path.
     */
    public static String findFormat(byte[] bytes) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        ImageInputStream iis = null;
        try {
            iis = ImageIO.createImageInputStream(is);
            Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(iis);
            if (!imageReaders.hasNext()) {
                return null;
            }
            ImageReader imageReader = imageReaders.next();
            
            try {
                return imageReader.getFormatName();
            } finally {
                imageReader.dispose();
            }
        } finally {
            if (iis != null) {
                iis.close();
            }
            is.close();
        }
    }
}
