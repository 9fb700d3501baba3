/*
 * Backs a template that previews a required user: their latest microblog entry, a link to their
 * profile and a link to a new-message form. setupRender rejects a null user with a 404
 * HttpException before anything renders. The getters therefore dereference user without checks.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.melnetec.utils.HttpException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.MicroblogService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.profile.models.MicroBlog;

/**
 * Показывает краткую информацию о пользователи.
 * 
 */
public class PersonProfilePreview {
	@Property
	@Parameter(required = true)
	private User user;

	@Resource
	private MicroblogService microblogService;

	@Resource
	private PortalConstants portalConstants;

	void setupRender() {
		if (user == null) {
			throw new HttpException(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	public MicroBlog getLastStatus() {
		return microblogService.getLastMicroblogForPerson(user.getPerson());
	}

	public String getLinkToUserProfile() {
		// Example: profile link "/profile" and login "ivan" give "/profile/ivan".
		return portalConstants.getProfileLink() + '/' + user.getLogin();
	}

	public String getLinkToMessageToUser() {
		// Uses the person's id rather than the login, so getPerson() must return a non-null
		// person.
		return portalConstants.getProfileLink() + "/messages/new/" + user.getPerson().getId();
	}
}
