/*
 * One showing time inside a MovieShedule, with a 3D flag and an optional cinema hall.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
public class MovieSheduleHour extends SheduleHour {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private MovieShedule shedule;

    /**
     * Defaults to false for new rows, but as a Boolean it can still be set to null.
     */
    private Boolean threed = false;

    /**
     * NotFound IGNORE makes Hibernate give null instead of failing when hall_id points to a hall
     * row that does not exist.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "hall_id")
    @NotFound(action = NotFoundAction.IGNORE)
    private CinemaHalls cinemaHalls;

    public MovieShedule getShedule() {
        return shedule;
    }

    public void setShedule(MovieShedule shedule) {
        this.shedule = shedule;
    }

    public Boolean getThreed() {
        return threed;
    }

    public void setThreed(Boolean threed) {
        this.threed = threed;
    }

    public CinemaHalls getCinemaHalls() {
        return cinemaHalls;
    }

    public void setCinemaHalls(CinemaHalls cinemaHalls) {
        this.cinemaHalls = cinemaHalls;
    }

    /**
     * Uses only the inherited getValue() and getId(), so printing does not touch the shedule or
     * the lazily loaded hall.
     */
    @Override
    public String toString() {
        return "MovieSheduleHour [getValue()=" + getValue() + ", getId()=" + getId() + "]";
    }
}
