/*
 * Reads cached text by key from files in a configured folder, one file per key, decoded as UTF-8.
 * A missing folder, a missing file or a failed read all surface as KeyNotFoundException.
 */
package ru.cyneza.geo.services.impl;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.services.FileCache;
import ru.cyneza.geo.services.KeyNotFoundException;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;

public class FileCacheImpl implements FileCache {
    private final File cacheFolder;
    
    public FileCacheImpl(@ConfigurationValue("cache.folder") @Inject String cacheFolder) {
        this.cacheFolder = new File(cacheFolder);
    }

    @Override
    public String get(String key) throws KeyNotFoundException {
        if (cacheFolder.exists()) {
            // Colons and slashes become underscores, so a key maps to one file directly inside the
            // folder, e.g. "a:b/c" reads file "a_b_c"; a null key throws NullPointerException.
            String fileName = key.replaceAll(":|/", "_");
            File cacheFile = new File(cacheFolder, fileName);
            try {
                return FileUtils.readFileToString(cacheFile, "utf8");
            } catch (IOException e) {
                throw new KeyNotFoundException(e);
            }
        } else {
            throw new KeyNotFoundException("Cache folder '" + cacheFolder.getAbsoluteFile() + "' does not exists");
        }
    }
}
