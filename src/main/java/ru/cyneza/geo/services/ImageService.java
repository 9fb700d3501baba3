/*
 * Declares how images are stored, located and described, keyed by a serializable id. Most lookups
 * also take a type string that names one variant of the image. Creating, removing and reading
 * bytes, and one of the existence checks, take only the id.
 */
package ru.cyneza.geo.services;

import java.io.Serializable;

import ru.cyneza.geo.services.imaging.Dimenssion;
import ru.cyneza.geo.services.impl.utils.Metadata;

public interface ImageService {

	String getContentType(Serializable id, String type);

	String getURL(Serializable id, String type);

	String getMetadataPath(Serializable id, String type);

	String getPath(Serializable id, String type);

	void createImage(Serializable id, byte[] bytes) throws RuntimeException;

	byte[][] getBytes(Serializable id);

	boolean isExistsImage(Serializable id, String type);

	boolean isExistsImage(Serializable id);

	void removeImage(Serializable id);

	public String getDirectoryPath();

	public String getImagesFolderUrl();

	public Metadata getMetadata(Serializable id, String type);

	public Dimenssion getSize(Serializable id, String type);

}
