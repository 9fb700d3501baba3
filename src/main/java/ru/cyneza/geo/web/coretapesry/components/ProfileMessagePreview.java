/*
 * Gives a template the link to the profile messages page and the current user's unread message
 * count. getMessagesCount returns 0 for no user or a user without a person, and otherwise asks
 * MessagesService.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.MessagesService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.UserService;

public class ProfileMessagePreview {

	private @Resource
	PortalConstants portalConstants;

	private @Resource
	MessagesService messagesService;

	private @Resource
	UserService userService;

	public String getLinkToProfileMessages() {
		// Example: profile link "/profile" gives "/profile/messages".
		return portalConstants.getProfileLink() + "/messages";
	}

	public long getMessagesCount() {
		User currentUser = userService.getCurrentUser();
		if (currentUser == null || currentUser.getPerson() == null) {
			return 0;
		}
		return messagesService.getNotReadedMessagesCount(currentUser.getPerson());
	}

}
