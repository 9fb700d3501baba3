/*
 * Contract for entities that own a comment list, create linked comments and name their comment
 * subclass.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.SearchableById;

import java.util.List;

public interface Commentable extends SearchableById<Long> {
    public List<? extends Comment> getComments();

    public Comment newComment();

    public Class<? extends Comment> getCommentClass();
}
