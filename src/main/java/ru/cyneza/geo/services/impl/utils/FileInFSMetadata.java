package ru.cyneza.geo.services.impl.utils;

/**
 * Stored facts of a file kept in the file system: its format (file extension) and size in bytes.
 */
public class FileInFSMetadata {

    private String format;
    /**
     * An int, so a size above Integer.MAX_VALUE bytes (about 2 GiB) does not fit.
     */
    private int size;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
