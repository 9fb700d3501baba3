package ru.cyneza.geo.container.resource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipFile;

import ru.cyneza.geo.managers.ConfigurationManager;

/**
 * Town resources (banners, splash config, help and article archives): files under the directory
 * named by 4geo.resources, which the configuration manager has loaded by the time this is built,
 * then the entries of the town's advertisment.zip (beside its geometry file).
 */
public class ResourceContainer {

	private final File directory;
	private final ConfigurationManager configurationManager;

	public ResourceContainer(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
		directory = new File(System.getProperty("4geo.resources", "var/resources"));
	}

	/**
	 * Null when the resource is absent.
	 */
	public URL getURL(String path) {
		File file = new File(directory, path);
		try {
			// A loose file in the resources directory takes precedence over a zip entry with the
			// same path.
			if (file.isFile()) {
				return file.toURI().toURL();
			}
			File zip = new File(configurationManager.getTownManager().getGeometryFile().getAbsoluteFile().getParentFile(), "advertisment.zip");
			if (!zip.isFile()) {
				return null;
			}
			ZipFile zipFile = new ZipFile(zip);
			try {
				// The zip is opened only to check for the entry. The returned jar: URL is read
				// later through the JDK's jar handler.
				return zipFile.getEntry(path) == null ? null : new URL("jar:" + zip.toURI().toURL() + "!/" + path);
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			// I/O failures are reported the same as an absent resource.
			return null;
		}
	}
}
