package ru.cyneza.geo.services;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

/**
 * Listener for new comment addition
 */
public interface CommentListener {
    /**
     * Called when a comment is added
     *
     * @param commentable object the comment was added to
     * @param comment     added comment object
     */
    public void addComment(Commentable commentable, Comment comment);
}
