/*
 * Comment entity for broadcasts. It narrows the generic Commentable subject to Broadcast and keeps
 * it as the owning side of Broadcast.comments.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class BroadcastComment extends Comment {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    private Broadcast subject;

    @Override
    public Commentable getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(final Commentable subject) {
        // Subjects that are not a Broadcast throw ClassCastException.
        this.subject = (Broadcast) subject;
    }
}
