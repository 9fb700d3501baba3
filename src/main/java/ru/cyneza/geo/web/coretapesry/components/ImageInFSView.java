package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.services.ImageService;

/**
 * Gives its template two ImageService URLs for one required, non-null file-system image: the
 * "small" variant and the "large" variant.
 */
public class ImageInFSView {
	@Resource
	private ImageService imageService;

	@Parameter(required = true, allowNull = false)
	private ImageInFS source;

	public String getImageURL() {
		return imageService.getURL(source.getId(), "small");
	}

	public String getLargeImageURL() {
		return imageService.getURL(source.getId(), "large");
	}
}
