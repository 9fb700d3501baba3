/*
 * Immutable pair of a Comment and an int level, used to list comments together with their depth.
 */
package ru.cyneza.geo.web.utils;

import ru.cyneza.geo.models.social.Comment;

public class CommentNode {
    private final Comment comment;
	private final int level;
	public CommentNode(Comment comment, int level) {
		this.level = level;
		this.comment = comment;
	}
	public int getLevel() {
		return level;
	}
	public Comment getComment() {
		return comment;
	}
}
