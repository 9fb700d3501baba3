/*
 * Configures the shared image-handling base class for user avatars. The folder and public URL are
 * read from configuration in the constructor. A fixed map of three size variants is built once for
 * the class. These values are handed to the base class through the overridden getImagesDir,
 * getImagesUrl and getTypes hooks.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.imaging.ByBigSizeResizer;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.AbstractImageService;

public class AvatarImageService extends AbstractImageService {


    public String imagesDir;
    public String imagesUrl;

    private static final String NO_AVATAR = "noavatar";

    /**
     * Static and shared by all instances: keys micro, small and medium map to ByBigSizeResizer
     * with 24, 72 and 200.
     */
    private static final HashMap<String, ImageProccessor> types = new HashMap<String, ImageProccessor>();
    static {
        types.put("micro", new ByBigSizeResizer(24));
        types.put("small", new ByBigSizeResizer(72));
        types.put("medium", new ByBigSizeResizer(200));
    }

    public AvatarImageService(DaoManager daoManager, PathHelper pathHelper, Configuration configuration) {
        super(daoManager, pathHelper, configuration);
        // Both keys are read with Configuration.get as String; the fields are assigned only after
        // the super constructor has returned.
        imagesDir = configuration.get(String.class, "staticContent.globalImages.avatars.folder");
        imagesUrl = configuration.get(String.class, "staticContent.globalImages.avatars.url");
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
    public void checkDirectory() {
        // Adds nothing; it only delegates to the base class implementation.
        super.checkDirectory();
    }

    public String getNoAvatar() {
        // Always the fixed name "noavatar".
        return NO_AVATAR;
    }

    @Override
    protected String getImagesUrl() {
        return imagesUrl;
    }
}
