package ru.cyneza.geo.services;

/**
 * Files getter service
 */

public interface FileCache {
    /**
     * @param name File name
     * @return Path name to file in directory structure in appllication
     * @throws KeyNotFoundException
     */
    String get(String name) throws KeyNotFoundException;
}
