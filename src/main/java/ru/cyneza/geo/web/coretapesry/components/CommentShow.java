/*
 * Displays one comment and names its author. A registered author is shown by login. An anonymous
 * author is shown by the given anonymous name plus a suffix, or by "Anonymouse" when no name was
 * given.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;

public class CommentShow {

	@Parameter(required = true, allowNull = false)
	@Property
	private Comment comment;

	public String getUsernameForComment() {
		User user = comment.getUser();
		if (user != null) {
			return user.getLogin();
		}
		return comment.getAnonAuthor() == null ? "Anonymouse" : comment
				.getAnonAuthor() + " (анонимно)";
	}

	public boolean isAnonymouse() {
		return comment.getUser() == null;
	}

}
