/*
 * Renders an anchor that opens the ImageView page for a database-stored file in a new window. The
 * link context is the id, width and height. The body becomes the link content, and informal
 * parameters are copied onto the anchor. The tag is opened in beginRender and closed in
 * afterRender.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.PageRenderLinkSource;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.web.coretapesry.pages.ImageView;

@SupportsInformalParameters
public class ImageFromDbLink {

    @Inject
	private ComponentResources resources;

	@Inject
	private PageRenderLinkSource pageRenderLinkSource;

	@Parameter(required = true)
	private BinaryFileInDb source;

	@Parameter(required = false)
	private Integer width;

	@Parameter(required = false)
	private Integer height;

	/**
	 * Builds the same ImageView link as ImageFromDb, with context values in the order id, width,
	 * height. Returns null when there is no source.
	 */
	public Link getLink() {
		if(source == null) {
			return null;
		}

		return pageRenderLinkSource.createPageRenderLinkWithContext(ImageView.class, new Object[] {source.getId(), width, height});
	}

	boolean beginRender(MarkupWriter writer) {
		writer.element("a", "href", getLink(), "target", "_blank");

		resources.renderInformalParameters(writer);

		// Returning true lets the body render inside the anchor, for example a thumbnail.
		return true;
	}
	
	void afterRender(MarkupWriter writer) {
		writer.end();
	}
}
