/*
 * Comment entity tied to one EventPhoto; its subject field owns the link that EventPhoto.comments
 * reads.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class EventPhotoComment extends Comment {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private EventPhoto subject;

    @Override
    public Commentable getSubject() {
        return subject;
    }

    /**
     * The cast throws ClassCastException for any Commentable that is not an EventPhoto, while null
     * is stored as is.
     */
    @Override
    public void setSubject(Commentable subject) {
        this.subject = (EventPhoto) subject;
    }
}
