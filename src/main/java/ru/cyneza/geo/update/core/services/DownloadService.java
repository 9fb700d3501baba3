/*
 * Registers files or byte arrays under numeric ids, serves them part by part, and reports name,
 * size and existence until an id is disposed.
 */
package ru.cyneza.geo.update.core.services;

import java.io.File;

import ru.cyneza.geo.update.core.services.models.FilePart;

public interface DownloadService {

    public abstract long addNewFile(File file);

    public abstract long addNewFile(byte[] data);
    
    /**
     * Given the last part received, returns the part after it; UpdateManagerCore stops reading
     * when a returned part has empty data.
     */
    public abstract FilePart getNextFilePart(FilePart lastDownloadedPart);

    public abstract boolean isFileExsists(long fileId);

    public abstract String getFileName(long fileId);

    public abstract long getFileSize(long fileId);

    public abstract void disposeFile(long fileId);

}
