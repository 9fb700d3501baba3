/*
 * Configures the shared image service for people's main photos: the constructor reads the storage
 * folder and public URL from configuration, and the getters give them, with the size table, to
 * AbstractImageService. Three named sizes, "small", "medium" and "big", are each handled by a
 * ByBigSizeResizer built with 24, 75 and 200. checkDirectory also makes sure a placeholder image
 * stored under the name "no-mainphoto" exists, copying it from a classpath resource on first use.
 */
package ru.cyneza.profile.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.io.IOUtils;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.imaging.ByBigSizeResizer;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.AbstractImageService;

public class PersonMainPhotoImageService extends AbstractImageService {

	public String imagesDir;
	public String imagesUrl;


	private static final String NO_MAINPHOTO = "no-mainphoto";

	/**
	 * Static and shared by every instance, so all main-photo services use the same three size
	 * entries.
	 */
	public static final HashMap<String, ImageProccessor> types;

	static {
		types = new HashMap<String, ImageProccessor>();
		types.put("small", new ByBigSizeResizer(24));
		types.put("medium", new ByBigSizeResizer(75));
		types.put("big", new ByBigSizeResizer(200));
	}

	public PersonMainPhotoImageService(DaoManager daoManager, PathHelper pathHelper, Configuration configuration) {
		super(daoManager, pathHelper, configuration);
		// Both settings must be present in configuration under these keys; the getters below
		// return whatever was read here.
		imagesDir = configuration.get(String.class, "staticContent.images.mainPhotos.folder");
		imagesUrl = configuration.get(String.class, "staticContent.images.mainPhotos.url");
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
		// The parent's directory check runs first so the placeholder is written into a directory
		// that has already been checked.
		super.checkDirectory();
		checkNoPhoto();
	}

	private void checkNoPhoto() {
		// Only creates the placeholder when it is missing, so repeated calls leave an existing
		// image alone.
		if (!isExistsImage(getNoAvatar()))
			try {
				// The resource is looked up relative to this class's package, so noavatar.png must
				// sit beside the class on the classpath.
				createImage(getNoAvatar(), IOUtils.toByteArray(getClass().getResourceAsStream("noavatar.png")));
			} catch (IOException e) {
				// A read failure is rethrown unchecked, so the directory check fails instead of
				// going on without a placeholder.
				throw new RuntimeException("Can't initialize no-avatar image", e);
			}
	}

	public String getNoAvatar() {
		return NO_MAINPHOTO;
	}

	@Override
	protected String getImagesUrl() {
		return imagesUrl;
	}
}
