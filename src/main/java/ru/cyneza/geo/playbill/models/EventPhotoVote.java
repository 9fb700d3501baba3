/*
 * Vote entity whose required subject is an EventPhoto; it owns the link behind EventPhoto.votes.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

@Entity
public class EventPhotoVote extends Vote {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private EventPhoto subject;

    @Override
    public Votable<?> getSubject() {
        return subject;
    }

    /**
     * Only an EventPhoto, or null, gets through the cast; other Votable types throw
     * ClassCastException.
     */
    @Override
    public void setSubject(Votable<?> subject) {
        this.subject = (EventPhoto) subject;
    }
}
