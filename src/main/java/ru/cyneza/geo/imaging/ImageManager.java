package ru.cyneza.geo.imaging;

import java.io.File;
import java.io.IOException;

import ru.cyneza.geo.models.Image;
import ru.cyneza.geo.services.imaging.ImageProccessor;

/**
 * Stores image files for Image beans and maps each bean to its file path and its public URL.
 */
public interface ImageManager {

    /*
     * create a new jpeg image from original image
	 */
    Image createImage(Image bean, int width, int height, File originalImage) throws IOException;

    /*
     * create a new jpeg image from original image, swapping width and height
	 * for vertical originals when autoInverse is set
	 */
    Image createImage(Image bean, int width, int height, File originalImage, boolean autoInverse) throws IOException;

    /* create new image by image processor */
    Image createImage(Image bean, ImageProccessor processor, byte[] imageDate) throws Exception;

    /* delete image file */
    void removeImage(Image bean);

    /* returns full path to image in file system */
    String getPathToImage(Image bean);

    /* returns website url to image */
    String getURLPath(Image bean);

    // returns the file where this Image is stored
    File imageFile(Image bean);

    /**
     * Sets the directory that file paths are built under; subclasses may ignore it and compute the
     * base directory themselves.
     */
    void setBaseDir(String imagesBaseDir);

    String getBaseDir();

    String getBaseUrl();

}
