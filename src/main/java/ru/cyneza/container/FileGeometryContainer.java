package ru.cyneza.container;

import java.io.File;

/**
 * A container backed by a file.
 */
public interface FileGeometryContainer {
    /**
     * Get container file
     * @return container file
     */
    public File getContainerFile();

    /**
     * Delete containern file
     */
    public void deleteFile();
}
