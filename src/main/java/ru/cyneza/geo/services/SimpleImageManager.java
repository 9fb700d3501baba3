/*
 * Saves an image file under a key and finds one by name.
 */
package ru.cyneza.geo.services;

import java.io.File;

public interface SimpleImageManager {

    public void saveImage(File original, String key);
    public File getImageByName(String s);
}
