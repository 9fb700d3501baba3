/*
 * Resolves the image URL for a person's avatar. When the avatar service reports an image for the
 * person's id, it returns the service's URL for the given type; otherwise it returns a bundled
 * placeholder image. Width and height are optional.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Path;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.services.AvatarImageService;

public class Avatar {

	@Property
	@Parameter
	private Integer width;

	@Property
	@Parameter
	private Integer height;

	@Parameter(allowNull = false, required = true)
	private Person person;

	@Parameter(allowNull = false, required = true)
	private String type;

	@Resource
	private AvatarImageService avatarImageService;

	@Inject
	@Path("classpath:portal/images/no_photo.png")
	private Asset noPhotoImg;

	public String getAvatarUrl() {
		if (avatarImageService.isExistsImage(person.getId())) {
			return avatarImageService.getURL(person.getId(), type);
		}
		return noPhotoImg.toClientURL();
	}

	/**
	 * True only when both width and height are bound, since one of them alone does not enable
	 * resizing.
	 */
	public boolean isResize() {
		return width != null && height != null;
	}

}
