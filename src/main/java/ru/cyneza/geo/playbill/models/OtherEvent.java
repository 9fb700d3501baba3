/*
 * Models a dated event of some OtherEventType held at a Place, with an optional end date and a
 * list of time slots. The hours are owned by OtherEventHour.event. Those hours and the wait and
 * not-wait people lists are removed with the event, and an entry dropped from one of those lists
 * is deleted. The place and start date fill in the abstract parts of PlaceEvent, and
 * getStringRepresentation joins the type name with the event name.
 */
package ru.cyneza.geo.playbill.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;

@Entity
public class OtherEvent extends PlaceEvent {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne(optional = false)
    private OtherEventType type;

    @NotNull
    @Temporal(TemporalType.DATE)
    @Index(name = "movieshedule_startat_idx")
    private Date startAt;

    /**
     * Unlike startAt this date is optional, so code reading it must allow null.
     */
    @Temporal(TemporalType.DATE)
    @Index(name = "movieshedule_endat_idx")
    private Date endAt;

    /**
     * On a managed event, edit this list in place, because Hibernate tracks orphan deletion
     * through the collection instance it loaded, and swapping it through setHours can make the
     * flush fail.
     */
    @OneToMany(mappedBy = "event", cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<OtherEventHour> hours = new ArrayList<OtherEventHour>();

    /**
     * Typed as the base Place, so any subclass can be stored; it is fetched lazily.
     */
    @NotNull
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private Place place;

    /**
     * With no mappedBy or join column, JPA maps this one-sided list through a join table by
     * default; the list starts as null, unlike hours.
     */
    @OneToMany(cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<WaitPeople> waitPeoples;

    @OneToMany(cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<NotWaitPeople> notWaitPeoples;

    /**
     * Primitive flags, so they default to false and are never null.
     */
    private boolean toMain;
    private boolean photosToMain;

    @Override
    public Date getStartAt() {
        return startAt;
    }

    @Override
    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public List<OtherEventHour> getHours() {
        return hours;
    }

    public void setHours(List<OtherEventHour> hours) {
        this.hours = hours;
    }

    @Override
    public Place getPlace() {
        return place;
    }

    @Override
    public void setPlace(Place place) {
        this.place = place;
    }

    public OtherEventType getType() {
        return type;
    }

    public void setType(OtherEventType type) {
        this.type = type;
    }

    /**
     * Throws NullPointerException if type is unset; for type name "Concert" and event name "Jazz
     * night" it returns "Concert :Jazz night".
     */
    @Override
    public String getStringRepresentation() {
        return getType().getName() + " :" + getName();
    }

    public boolean isToMain() {
        return toMain;
    }

    public void setToMain(boolean toMain) {
        this.toMain = toMain;
    }

    public void setWaitPeoples(List<WaitPeople> waitPeoples) {
        this.waitPeoples = waitPeoples;
    }

    public List<WaitPeople> getWaitPeoples() {
        return waitPeoples;
    }

    public void setNotWaitPeoples(List<NotWaitPeople> notWaitPeoples) {
        this.notWaitPeoples = notWaitPeoples;
    }

    public List<NotWaitPeople> getNotWaitPeoples() {
        return notWaitPeoples;
    }

    public void setPhotosToMain(boolean photosToMain) {
        this.photosToMain = photosToMain;
    }

    public boolean isPhotosToMain() {
        return photosToMain;
    }
}
