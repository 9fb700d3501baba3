/*
 * An event held at a ClubPlace on one date, with optional start and end clock times stored apart
 * from that date.
 */
package ru.cyneza.geo.playbill.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

@Entity
public class PartyEvent extends PlaceEvent {

    private static final long serialVersionUID = 1L;

    /**
     * DATE keeps only the day, while the party's hours live in startTime and endTime as TIME
     * values.
     */
    @NotNull
    @Temporal(TemporalType.DATE)
    private Date startAt;

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private ClubPlace place;

    @Temporal(TemporalType.TIME)
    private Date startTime;

    @Temporal(TemporalType.TIME)
    private Date endTime;

    @Override
    public ClubPlace getPlace() {
        return this.place;
    }

    /**
     * Accepts the base Place to satisfy PlaceEvent but casts it, so any place other than a
     * ClubPlace throws ClassCastException.
     */
    @Override
    public void setPlace(Place place) {
        this.place = (ClubPlace) place;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * A fixed prefix followed by the event name, with no place or date.
     */
    @Override
    public String getStringRepresentation() {
        return "Вечеринка: " + getName();
    }

    @Override
    public Date getStartAt() {
        return startAt;
    }

    @Override
    public void setStartAt(Date date) {
        startAt = date;
    }
}
