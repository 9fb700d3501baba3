/*
 * Lays out image files and URLs from three parts: a base directory or server-with-context prefix,
 * an images directory name and the bean's file name. Every path, URL and delete target goes
 * through the getters rather than the fields. A subclass overriding getBaseDir,
 * getServerWithContext or getImagesDirName therefore changes all of them at once.
 */
package ru.cyneza.geo.imaging.impl;

import java.io.File;
import java.io.IOException;

import ru.cyneza.geo.models.Image;
import ru.cyneza.utils.IO;

public class DeafultImageManager extends AbstractImageManager {

    private String baseDir;
    private String serverWithContext;
    private String imagesDirName;

    @Override
    public Image createImage(Image bean, int width, int height, File originalImage) throws IOException {
        return createImage(bean, width, height, originalImage, false);
    }

    @Override
    public void removeImage(Image bean) {
        // The result of delete is ignored, so a missing file goes unreported.
        new File(getPathToImage(bean)).delete();
    }

    @Override
    public String getPathToImage(Image bean) {
        return IO.combineAll(new String[]{getBaseDir(), getImagesDirName(), bean.getFileName()});
    }

    public String getBaseDir() {
        return baseDir;
    }

    public String getServerWithContext() {
        return serverWithContext;
    }

    @Override
    public String getURLPath(Image bean) {
        // Uses the same directory name as the file path, so the URL and the file stay in step.
        return IO.combineAll('/', new String[]{getServerWithContext(), getImagesDirName(), bean.getFileName()});
    }

    public String getBaseUrl() {
        return IO.combineAll('/', new String[]{getServerWithContext(), getImagesDirName()});
    }

    public File imageFile(Image bean) {
        return new File(getPathToImage(bean));
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setServerWithContext(String serverWithContext) {
        this.serverWithContext = serverWithContext;
    }

    public void setImagesDirName(String imagesDirName) {
        this.imagesDirName = imagesDirName;
    }

    public String getImagesDirName() {
        return imagesDirName;
    }
}
