/*
 * Extracts the zip named by the first path into the destination folder.
 */
package ru.cyneza.geo.services;

public interface ZipService {
    void unZipToFolder(String zipFolder, String destFolder);
}
