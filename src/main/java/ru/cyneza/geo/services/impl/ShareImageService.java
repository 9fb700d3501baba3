/*
 * Stores shared images in a single type, the original "m", whose processor is built with the
 * numbers 640 and 1000. The directory and URL come from configuration keys at construction and
 * reach the base image service through the overridden getters. createImage first calls cleanFor
 * for the id, then processes the bytes with the given processor. It then records width, height and
 * format as metadata and writes the processed data to the original-type path for that id.
 * generateNotExistsFileName picks a random letter name whose file is not yet on disk.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.RandomStringUtils;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.imaging.AsOriginalProcessor;
import ru.cyneza.geo.services.imaging.ImageProccessResponse;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.utils.Metadata;

public class ShareImageService extends AbstractImageService {

    //предвидится только один тип изображений
    public static final String ORIGINAL = "m";
    /**
     * Static, so every instance shares the same processors.
     */
    private static final Map<String, ImageProccessor> types = new HashMap<>();

    static {

        types.put(ORIGINAL, new AsOriginalProcessor(640, 1000));

    }

    public String imagesDir;
    public String imagesUrl;

    public ShareImageService(DaoManager daoManager, PathHelper pathHelper, Configuration cfg) {
        super(daoManager, pathHelper, cfg);
        imagesDir = cfg.get(String.class, "staticContent.images.shareImages.folder");
        imagesUrl = cfg.get(String.class, "staticContent.images.shareImages.url");
    }

    public String generateNotExistsFileName() {
        // Names start at 7 letters: the first name and the first five retries use 7, the next five
        // retries use 8, and so on; the loop has no retry cap.
        int count = 7;
        String name = RandomStringUtils.randomAlphabetic(count);
        int i = 1;
        // A name counts as taken when the file for the original type already exists at its path.
        while (new File(getPath(name, ORIGINAL)).exists()) {
            name = RandomStringUtils.randomAlphabetic(count);
            if (i % 5 == 0) {
                count++;
            }
            i++;
        }
        return name;
    }

    @Override
    protected String getImagesDir() {
        return imagesDir;
    }

    @Override
    protected Map<String, ImageProccessor> getTypes() {
        return types;
    }

    @Override
    protected String getImagesUrl() {
        return imagesUrl;
    }

    public void createImage(Serializable id, byte[] byteArray, ImageProccessor proccessor) {
        // Called before the new image is processed or written.
        cleanFor(id);

        ImageProccessResponse proccessResponse = proccessor.process(byteArray);

        byte[] data = proccessResponse.getData();
        String path;
        try {
            // Metadata is saved before the image file is written, and an IOException from either
            // step is rethrown unchecked.
            Metadata metadata = new Metadata(proccessResponse.getDimenssion().getWidth(), proccessResponse.getDimenssion().getHeight(), proccessResponse.getFormat());
            saveMetadata(id, ORIGINAL, metadata);

            path = getPath(id, ORIGINAL);
            File file = new File(path);
            FileUtils.writeByteArrayToFile(file, data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
