package ru.cyneza.geo.services.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.SimpleImageManager;
import ru.cyneza.utils.IO;

/**
 * Saves and finds uploaded files under the application path in a folder named by fileName.
 */
public abstract class AbstractSimpleImageManager implements SimpleImageManager {
    private PathHelper pathHelper;

    protected abstract String getImagesDir();

    public AbstractSimpleImageManager(PathHelper pathHelper) {
        this.pathHelper = pathHelper;
    }

    @Override
    public void saveImage(File image, String fileName) {
        // The target path joins app path, images dir, a folder named by file name, and the file name
        // with the source extension such as ".png".
        File destination = new File(IO.combineAll(pathHelper.getAppRealPath(), getImagesDir(), fileName, fileName + getFileExtension(image)));
        if (!destination.getParentFile().exists()) {
            // Creates the parent folders when absent, before the copy opens the target as a
            // file.
            destination.getParentFile().mkdirs();
        }
        try {
            FileInputStream in = new FileInputStream(image);
            FileOutputStream out = new FileOutputStream(destination);

            FileChannel inputChannel = in.getChannel();
            FileChannel outputChannel = out.getChannel();
            try {
                // Copies the whole source through channels; the streams stay open if transfer
                // throws, and the failure goes to the caller.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                outputChannel.close();
                inputChannel.close();
            } catch (IOException e) {
                throw new IllegalStateException("Could not store " + destination, e);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("Could not store " + destination, e);
        }
    }

    @Override
    public File getImageByName(String fileName) {
		// Searches the folder named by fileName for a plain file with the same base name.
		String startPath =IO.combineAll(pathHelper.getAppRealPath(), getImagesDir(), fileName);
        File topDirectory = new File(startPath);

        if(topDirectory.exists()) {
            // listFiles returns null when the path exists but is not a directory, making the loop
            // throw.
            File[] list = topDirectory.listFiles(); // get list of all the files in form of array 

            for (int i = 0; i < list.length; i++) {
                // only plain files whose name without extension matches
                if (!list[i].isDirectory()) {
                    if(fileName.equals(getFileName(list[i]))) {
                        return list[i];               
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Strips the last extension: "a.b.jpg" gives "a.b"; names without a dot stay whole.
     */
    private String getFileName(File file) {
        String fileName = file.getName();
        int i = fileName.lastIndexOf('.');
        if (i != -1) {
            fileName = fileName.substring(0, i);
        }
        return fileName;
    }

    /**
     * Returns the extension with its dot, or the whole name when there is no dot.
     */
    private String getFileExtension(File file) {
        String fileExtension = file.getName();
        int i = fileExtension.lastIndexOf('.');
        if (i != -1) {
            fileExtension = fileExtension.substring(i, fileExtension.length());
        }
        return fileExtension;
    }
}
