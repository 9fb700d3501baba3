/*
 * Comment entity for events. It narrows the generic subject to Event and owns the link that
 * Event.comments maps.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class EventComment extends Comment {
    private static final long serialVersionUID = 1L;

    /**
     * The event is fetched lazily, so getSubject may return an uninitialized proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Event subject;

    @Override
    public Event getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(final Commentable subject) {
        this.subject = (Event) subject;
    }
}
