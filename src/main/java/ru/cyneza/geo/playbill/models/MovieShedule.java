/*
 * Describes a run of one movie at one cinema between two calendar dates, with the showing times
 * held as MovieSheduleHour rows. The hours list is the inverse side, so each MovieSheduleHour must
 * have its shedule set for the link to be stored. Saving or deleting the schedule cascades to its
 * hours. Creation and update stamps go through the TemporalEntity methods, and
 * TemporalEntityListener is registered for this entity's lifecycle callbacks.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.TemporalEntity;
import com.googlecode.telvelix.models.jpa.TemporalEntityListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

@Entity
@EntityListeners(TemporalEntityListener.class)
public class MovieShedule extends EntityBeanSeq implements TemporalEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Fetched lazily, so reading it after the session closes can fail; movie below is fetched
     * eagerly by default.
     */
    @NotNull
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    private CinemaPlace cinema;

    @NotNull
    @ManyToOne(optional = false)
    private MovieEvent movie;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    /**
     * DATE precision drops the time of day, so startAt and endAt hold whole days, both required.
     */
    @NotNull
    @Temporal(TemporalType.DATE)
    @Index(name = "movieshedule_startat_idx")
    private Date startAt;

    @NotNull
    @Temporal(TemporalType.DATE)
    @Index(name = "movieshedule_endat_idx")
    private Date endAt;

    /**
     * CascadeType.ALL makes persisting, merging or removing the schedule do the same to each hour
     * in this list.
     */
    @OneToMany(mappedBy = "shedule", cascade = CascadeType.ALL)
    private List<MovieSheduleHour> hours = new ArrayList<MovieSheduleHour>();

    public CinemaPlace getCinema() {
        return cinema;
    }

    public void setCinema(CinemaPlace cinema) {
        this.cinema = cinema;
    }

    public MovieEvent getMovie() {
        return movie;
    }

    public void setMovie(MovieEvent movie) {
        this.movie = movie;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public Date getEndAt() {
        return endAt;
    }

    public void setEndAt(Date endAt) {
        this.endAt = endAt;
    }

    public List<MovieSheduleHour> getHours() {
        return hours;
    }

    /**
     * Replaces the list reference; hours left out of the new list are not deleted, since this
     * mapping has no orphan removal.
     */
    public void setHours(List<MovieSheduleHour> hours) {
        this.hours = hours;
    }
}
