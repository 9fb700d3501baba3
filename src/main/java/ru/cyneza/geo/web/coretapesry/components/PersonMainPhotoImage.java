/*
 * Renders one img element for a person's main photo. At begin-render it picks a URL prefix: the
 * profilePath parameter when set, otherwise the servlet context path. It then asks the image
 * service whether imageId has an image. If it does, src points at the personmainphoto URL built
 * from the prefix, the id and the format. If not, src is the bundled nophoto asset. The element is
 * closed right after it is opened.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.io.Serializable;

import javax.annotation.Resource;

import org.apache.tapestry5.Asset;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Path;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

import ru.cyneza.geo.services.ImageService;

public class PersonMainPhotoImage {

	@Parameter(required = true, allowNull = false)
	private Serializable imageId;

	/**
	 * The format string becomes the last URL segment; it defaults to the literal "default".
	 */
	@Parameter(value = "default", defaultPrefix = BindingConstants.LITERAL)
	private String format;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String profilePath;

	@Inject
	private Request request;

	@Inject
	@Path("classpath:images/nophoto.png")
	private Asset nophoto;

	@Resource
	private ImageService personMainPhotoImageService;

	@BeginRender
	public void renderMessage(MarkupWriter writer) {
		String ctx;
		if (profilePath == null) {
			ctx = request.getContextPath();
		} else {
			ctx = profilePath;
		}

		if (personMainPhotoImageService.isExistsImage(imageId)) {
			// Example: context "/geo", imageId 42 and format "default" give
			// "/geo/personmainphoto/42/default".
			writer.element("img", "alt", "", "src", ctx + "/personmainphoto/" + imageId + "/" + format);
		} else {
			writer.element("img", "alt", "", "src", nophoto);
		}
		writer.end();

	}

}
