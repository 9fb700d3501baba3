/*
 * Renders an img tag for a file-system image, with its src taken from ImageService. The type
 * parameter picks the size variant and defaults to "small". Informal parameters are copied onto
 * the tag. The element opens in beginRender and closes in afterRender so the body renders inside
 * it.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.services.ImageService;

@SupportsInformalParameters
public class ImageFromFs {
	@Inject
	private ComponentResources resources;

	@Resource
	private ImageService imageService;

	@Parameter(required = true)
	private ImageInFS source;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	private String type;

	boolean beginRender(MarkupWriter writer) {
		writer.element("img", "src", getLink());

		resources.renderInformalParameters(writer);

		return true;
	}

	void afterRender(MarkupWriter writer) {
		writer.end();
	}

	/**
	 * Returns null when source is null, so ImageService is only asked for a URL when an image
	 * exists.
	 */
	public String getLink() {
		if (source == null) {
			return null;
		}

		return imageService.getURL(source.getId(), type == null ? "small" : type);
	}
}
