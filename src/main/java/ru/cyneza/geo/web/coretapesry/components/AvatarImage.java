/*
 * Renders a user's avatar image. When a user is bound, the image is wrapped in a link to that
 * user's profile. The source is the stored avatar in the requested format when the user has a
 * person with such an image. Otherwise it is a placeholder file under the context's images folder,
 * named from the service's no-avatar name and the format. A null user gets the placeholder with no
 * link.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.AvatarImageService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.utils.IO;

public class AvatarImage {

	@Parameter(required = true)
	private User user;

	@Parameter(defaultPrefix = "literal", value = "small")
	private String format;

	@Inject
	private ComponentResources resources;

	@Resource
	private PortalConstants portalConstants;

	@Resource
	private AvatarImageService avatarImageService;

	@Resource
	private Request request;

	@BeginRender
	public void renderMessage(MarkupWriter writer) {
		if (user != null) {
			String imgSrc = null;
			if (user.getPerson() != null
					&& avatarImageService.isExistsImage(
							user.getPerson().getId(), format)) {
				imgSrc = avatarImageService.getURL(user.getPerson().getId(),
						format);
			} else {
				// For context path "/geo", no-avatar name n and format "small", this builds
				// "/geo/images/n_small.png".
				imgSrc = request.getContextPath() + "/images/"
						+ avatarImageService.getNoAvatar() + "_" + format
						+ ".png";
			}
			String linkHref = null;
			// The profile link and the login are joined with '/' as the separator.
			linkHref = IO.combinePaths(portalConstants.getProfileLink(),
					user.getLogin(), '/');
			writer.element("a", "href", linkHref);
			writer.element("img", "src", imgSrc);
			// This closes only the img element. The anchor stays open, so the informal parameters
			// and the final end call below apply to it.
			writer.end();
		} else {
			String imgSrc = request.getContextPath() + "/images/"
					+ avatarImageService.getNoAvatar() + "_" + format + ".png";
			writer.element("img", "src", imgSrc);
		}
		// Informal parameters land on the outermost element still open: the anchor, or the bare img.
		resources.renderInformalParameters(writer);
		writer.end();
	}

}
