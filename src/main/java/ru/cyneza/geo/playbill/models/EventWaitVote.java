/*
 * WaitVote entity bound to one required Event, exposed through the WaitRated type.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class EventWaitVote extends WaitVote {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private Event subject;

    @Override
    public WaitRated getSubject() {
        return subject;
    }
    
    /**
     * Any WaitRated that is not an Event throws ClassCastException here.
     */
    @Override
    public void setSubject(WaitRated subject) {
        this.subject = (Event) subject;
    }
}
