/*
 * Takes the base directory and server prefix from PathHelper and fixes the directory name to
 * entityImages. Values given to setBaseDir and setImagesDirName therefore no longer affect paths.
 */
package ru.cyneza.geo.imaging.impl;

import ru.cyneza.geo.server.PathHelper;

public class ImageManagerInternal extends DeafultImageManager {

    private final String IMAGES_DIR_NAME = "entityImages";

    private PathHelper pathHelper;

    public String getBaseDir() {
        return pathHelper.getAppRealPath();
    }

    public String getServerWithContext() {
        return pathHelper.getServerWithContext();
    }

    public String getImagesDirName() {
        return IMAGES_DIR_NAME;
    }

    public void setPathHelper(PathHelper pathHelper) {
        this.pathHelper = pathHelper;
    }

    public PathHelper getPathHelper() {
        return pathHelper;
    }
}
