/*
 * Writes JPEG files for Image beans, naming each file after the bean id, and leaves storage layout
 * to subclasses through getPathToImage and the other abstract methods. The file-based overloads
 * crop and resize an original on disk, optionally swapping the target size for portrait sources.
 * The byte-array overload runs an ImageProccessor and stores its output at its natural size. Every
 * overload needs the bean to have an id first, and returns the same bean with file name, content
 * type and dimensions filled in.
 */
package ru.cyneza.geo.imaging.impl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.imaging.ImageManager;
import ru.cyneza.geo.models.Image;
import ru.cyneza.geo.models.social.ImageHelper;
import ru.cyneza.geo.services.imaging.ImageProccessResponse;
import ru.cyneza.geo.services.imaging.ImageProccessor;

public abstract class AbstractImageManager implements ImageManager {

    protected Logger log = LoggerFactory.getLogger(getClass());

    public Image createImage(Image image, int width, int height, File originalImage) throws IOException {
        // Delegates with the swap turned off, so the output is exactly width by height.
        return createImage(image, width, height, originalImage, false);
    }

    public Image createImage(final Image image, int width, int height, File originalImage,
                             boolean verticalBiggerThanHorizontal) throws IOException {
        image.setWidth(width);
        image.setHeight(height);
        // the bean id is used as the file name
        if (image.getId() == null)
            throw new IllegalStateException("Image bean should be saved, before create image");
        try {
            // The name must be set before getPathToImage is called below, since
            // DeafultImageManager builds the path from it; id 42 gives 42.jpg.
            image.setFileName(image.getId() + ".jpg");
            // file will be saved as jpeg;
            image.setContentType("image/jpeg");
            // The loaded image is only used to read the original's dimensions.
            PlanarImage pimage = JAI.create("fileload", originalImage.getCanonicalPath());
            // For a request of 800 by 600 and a 1000 by 1500 original, the target becomes 600 by
            // 800.
            if (verticalBiggerThanHorizontal && pimage.getWidth() < pimage.getHeight()) {
                int t = width;
                width = height;
                height = t;
            }
            ImageHelper.cropResizeAndSaveAsJPG(originalImage.getAbsolutePath(), width, height, getPathToImage(image));
        } catch (IOException ioe) {
            // IOExceptions are logged and then rethrown; other exceptions pass through without
            // logging.
            log.error("Can`t save image", ioe);
            throw ioe;
        }
        return image;
    }

    public Image createImage(Image image, ImageProccessor processor, byte[] imageDate) throws Exception {
        if (image.getId() == null)
            throw new IllegalStateException("Image bean should be saved, before create image");
        try {
            image.setFileName(image.getId() + ".jpg");
            // file will be saved as jpeg;
            image.setContentType("image/jpeg");

            ImageProccessResponse imageData = processor.process(imageDate);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData.getData());
            BufferedImage image1 = ImageIO.read(inputStream);
            inputStream.close();
            // Dimensions come from the processed bytes, not from any requested or original size.
            image.setWidth(image1.getWidth());
            image.setHeight(image1.getHeight());
            FileOutputStream fileOutputStream = new FileOutputStream(getPathToImage(image));
            // Closing in finally releases the file handle even when encoding fails.
            try {
                ImageHelper.writeJPEG(image1, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }

        } catch (IOException ioe) {
            log.error("Can`t save image", ioe);
            throw ioe;
        }
        return image;
    }

    public abstract String getBaseDir();

    public abstract String getPathToImage(Image image);

    public abstract String getURLPath(Image image);

    public abstract File imageFile(Image image);

    public abstract void removeImage(Image image);

    public abstract void setBaseDir(String baseDir);

}
