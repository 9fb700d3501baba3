/*
 * Picks a display name: the user's display name when a user is set, otherwise the anonymous
 * author.
 */
package ru.cyneza.geo.models;

public class WithAuthorUtils {

    public static String getName(WithAuthor subject) {
	return subject.getUser() == null ? subject.getAnonAuthor() : subject.getUser().getDisplayName();
    }
}
