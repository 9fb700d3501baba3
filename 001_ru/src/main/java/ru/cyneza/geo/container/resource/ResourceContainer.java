package ru.cyneza.geo.container.resource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import ru.cyneza.geo.managers.ConfigurationManager;

/**
 * Town resources (banners, splash config, help and article archives): files under the directory
 * named by 4geo.resources, which the configuration manager has loaded by the time this is built.
 */
public class ResourceContainer {

	private final File directory;

	public ResourceContainer(ConfigurationManager configurationManager) {
		directory = new File(System.getProperty("4geo.resources", "var/resources"));
	}

	/**
	 * Null when the resource is absent.
	 */
	public URL getURL(String path) {
		File file = new File(directory, path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
