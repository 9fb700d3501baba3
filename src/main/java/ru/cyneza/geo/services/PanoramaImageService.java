/*
 * Configures the image service base for panorama images. It reads the storage folder and the
 * public URL from configuration and supplies the map of processing types.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;

import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.imaging.CropAndResizer;
import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.AbstractImageService;

public class PanoramaImageService extends AbstractImageService {

	public static final String LARGE = "large";

	public static final String SMALL = "small";

	/**
	 * The type map is static and shared by every instance. Only the small type is registered, so
	 * the large constant has no processor in this map.
	 */
	private final static Map<String, ImageProccessor> types = CollectionFactory
			.newMap();

	static {
		types.put(SMALL, new CropAndResizer(235, 110));
	}

	public String imagesDir;
	public String imagesUrl;

	public PanoramaImageService(final DaoManager daoManager,
			final PathHelper pathHelper, Configuration configuration) {
		super(daoManager, pathHelper, configuration);
		// Both values are read once, at construction, so later configuration changes are not seen.
		imagesDir = configuration.get(String.class,
				"staticContent.images.panoramImages.folder");
		imagesUrl = configuration.get(String.class,
				"staticContent.images.panoramImages.url");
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

}
