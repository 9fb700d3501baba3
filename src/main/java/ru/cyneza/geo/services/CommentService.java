/*
 * Contract for comment handling: voting on comments, creating comments on a Commentable object,
 * managing CommentListener registrations and filing complaints.
 */
package ru.cyneza.geo.services;

import java.util.Set;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

/**
 * Service for managing comments
 */
public interface CommentService {
    /**
     * Voting can target a comment by its class and id, or by the Comment object in the next
     * overloads.
     */
    void voteUp(Class<? extends Comment> clas, long id, User user);

    void voteDown(Class<? extends Comment> clas, long id, User user);

    void voteUp(Comment c, User user);

    void voteDown(Comment c, User user);

    Comment createComment(String text, User user, Commentable o);

    Comment createComment(String text, User user, String clazz, Long id, Commentable o);

    Comment createComment(String text, Commentable o);

    void setListeners(Set<CommentListener> listeners);

    void removeListener(CommentListener listener);

    /**
     * The second overload adds a comment text to the complaint.
     */
    void complain(Commentable o, Long id, String commentable, User author);
    void complain(Commentable o, Long id, String commentable, String comment, User author);
}
