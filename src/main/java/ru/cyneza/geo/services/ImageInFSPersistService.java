/*
 * Deprecated configuration of the shared image base class. Images go to the fixed folder
 * "images-store" and are cropped by SimpleCropper into two variants, "small" at 60 by 60 and
 * "large" at 340 by 255. No images URL is supplied. Unlike AvatarImageService, nothing here is
 * read from configuration.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.imaging.SimpleCropper;
import ru.cyneza.geo.services.impl.AbstractImageService;

@Deprecated
public class ImageInFSPersistService extends AbstractImageService {

    public static final String LARGE = "large";
    public static final String SMALL = "small";
    public static final String IMAGES_DIR = "images-store";

    public ImageInFSPersistService(DaoManager daoManager, PathHelper pathHelper, Configuration configuration) {
        super(daoManager, pathHelper, configuration);
    }

    /**
     * Static and shared by all instances; it is filled once when the class loads.
     */
    private static final HashMap<String, ImageProccessor> types = new HashMap<String, ImageProccessor>();
    static {
        types.put(SMALL, new SimpleCropper(60, 60));
        types.put(LARGE, new SimpleCropper(340, 255));
    }

    @Override
    protected String getImagesDir() {
        return IMAGES_DIR;
    }

    @Override
    protected Map<String, ImageProccessor> getTypes() {
        return types;
    }

    @Override
    protected String getImagesUrl() {
        // No public URL is configured for these images, so this hook always returns null.
        return null;
    }


}
