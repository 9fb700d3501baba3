/*
 * A single time slot of an OtherEvent; its required event field is the owning side of
 * OtherEvent.hours.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class OtherEventHour extends SheduleHour {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private OtherEvent event;

    public OtherEvent getEvent() {
        return event;
    }

    public void setEvent(OtherEvent event) {
        this.event = event;
    }
}
