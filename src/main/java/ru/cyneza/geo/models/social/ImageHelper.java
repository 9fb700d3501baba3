/*
 * Crops, scales and re-encodes images as JPEG, using JAI for decoding and geometry and ImageIO for
 * writing. Both crop-and-resize entry points, one from a file path and one from a byte array,
 * decode through a seekable stream into cropAndResizeInternal. That method scales the image to
 * cover the target box and then center-crops it. resize and crop each apply a single operation,
 * and every path ends in writeJPEG at quality 0.95. Byte-array methods wrap IOException in
 * RuntimeException, while the file method lets it propagate.
 */
package ru.cyneza.geo.models.social;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.CropDescriptor;
import javax.media.jai.operator.ScaleDescriptor;

import org.apache.commons.io.IOUtils;

@Deprecated
public class ImageHelper {

    public static void cropResizeAndSaveAsJPG(String sourcePath, int width, int height, String pathToSave) throws IOException {
        FileSeekableStream source = new FileSeekableStream(sourcePath);
        BufferedImage result;
        // The source is closed as soon as cropAndResizeInternal returns, which is why that method
        // renders its result into a BufferedImage first.
        try {
            result = cropAndResizeInternal(source, width, height);
        } finally {
            IOUtils.closeQuietly(source);
        }

        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(pathToSave));
        try {
            writeJPEG(result, output);
        } finally {
            IOUtils.closeQuietly(output);
        }
    }

    public static byte[] cropAndResize(byte[] input, int width, int height) {
        try {
            BufferedImage result = cropAndResizeInternal(new ByteArraySeekableStream(input), width, height);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            writeJPEG(result, output);
            output.close();

            return output.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static BufferedImage cropAndResizeInternal(SeekableStream input, int width, int height) {
        PlanarImage image = JAI.create("stream", input);
        // Each factor maps one side exactly onto the target; only one is kept so the aspect ratio
        // is preserved.
        float xScale = (float) width / image.getWidth();
        float yScale = (float) height / image.getHeight();

        // Picks the larger factor so the scaled image covers the whole target box. For source
        // 400x200 into 100x100: xScale 0.25, yScale 0.5; 400*0.5=200 is not below 100, so both
        // become 0.5, giving 200x100. For source 200x400: 200*0.25=50 is below 100, so both become
        // 0.5, giving 100x200.
        boolean useXScale = image.getWidth() * yScale < width;

        if (useXScale) {
            yScale = xScale;
        } else {
            xScale = yScale;
        }

        RenderedOp scaleOp = ScaleDescriptor.create(image, new Float(xScale), new Float(yScale), new Float(0.0F), new Float(0.0F), Interpolation.getInstance(Interpolation.INTERP_BICUBIC), null);
        BufferedImage croppedImage = scaleOp.getAsBufferedImage();

        RenderedOp cropOp = null;
        // Trims the overflowing side equally from both ends: the 200x100 case crops from
        // x=(200-100)/2=50 with width 100, and the 100x200 case crops from y=50 with height 100.
        // The asserts only run when assertions are enabled.
        if (useXScale) {
            assert croppedImage.getHeight() >= height;
            int y = (croppedImage.getHeight() - height) / 2;
            cropOp = CropDescriptor.create(croppedImage, 0.0F, new Float(y), new Float(croppedImage.getWidth()), new Float(height), null);
        } else {
            assert croppedImage.getWidth() >= width;
            int x = (croppedImage.getWidth() - width) / 2;
            cropOp = CropDescriptor.create(croppedImage, new Float(x), 0.0F, new Float(width), new Float(croppedImage.getHeight()), null);
        }

        return cropOp.getAsBufferedImage();
    }

    /**
     * Uses the first writer ImageIO reports for JPG, with explicit quality 0.95; if no writer
     * exists, nothing is written and no error is raised. Closing the cache flushes it into output,
     * but output itself is left for the caller to close.
     */
    public static void writeJPEG(BufferedImage input, OutputStream output) throws IOException {
        Iterator iter = ImageIO.getImageWritersByFormatName("JPG");
        if (iter.hasNext()) {
            ImageWriter writer = (ImageWriter) iter.next();
            ImageWriteParam iwp = writer.getDefaultWriteParam();
            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            iwp.setCompressionQuality(0.95F);
            MemoryCacheImageOutputStream cache = new MemoryCacheImageOutputStream(output);
            writer.setOutput(cache);

            IIOImage image = new IIOImage(input, null, null);

            try {
                writer.write(null, image, iwp);
            } finally {
                cache.close();
            }
        }
    }

    /**
     * Scales each side independently to the given size, so the aspect ratio can change; height
     * comes before width in the parameters. Null arguments fail on unboxing with
     * NullPointerException.
     */
    public static byte[] resize(byte[] input, Integer height, Integer width) {
        try {
            PlanarImage image = JAI.create("stream", new ByteArraySeekableStream(input));
            float xScale = (float) width / image.getWidth();
            float yScale = (float) height / image.getHeight();

            RenderedOp op = ScaleDescriptor.create(image, new Float(xScale), new Float(yScale), new Float(0.0F), new Float(0.0F), Interpolation.getInstance(Interpolation.INTERP_BICUBIC), null);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            writeJPEG(op.getAsBufferedImage(), output);
            output.close();

            return output.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Crops the rectangle starting at corner (x1, y1) with width x2-x1 and height y2-y1, so x1=10
     * and x2=110 give width 100.
     */
    public static byte[] crop(byte[] input, Integer x1, Integer y1, Integer x2, Integer y2) {
        try {
            PlanarImage image = JAI.create("stream", new ByteArraySeekableStream(input));
            RenderedOp cropOp = CropDescriptor.create(image, new Float(x1), new Float(y1), new Float(x2 - x1), new Float(y2 - y1), null);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            writeJPEG(cropOp.getAsBufferedImage(), output);
            output.close();

            return output.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
