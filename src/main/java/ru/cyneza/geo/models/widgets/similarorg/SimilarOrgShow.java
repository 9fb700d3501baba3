/*
 * Schedules when an organization may be shown. isCanShowsNow checks the current time against
 * optional start and stop dates, and a missing date leaves that side unbounded.
 */
package ru.cyneza.geo.models.widgets.similarorg;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;

@Entity
public class SimilarOrgShow extends EntityBeanSeq {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    private Organization organization;

    private Date dateStartShows;
    private Date dateStopShows;

    /**
     * Both bounds are exclusive, so a start or stop equal to the current millisecond gives false.
     * With start yesterday and no stop the result is true, and with both dates null it is true as
     * well.
     */
    public boolean isCanShowsNow() {
        // The clock is read once, so every comparison uses the same instant.
        Date now = new Date();
        if (dateStartShows != null && dateStopShows != null) {
            return dateStartShows.before(now) && dateStopShows.after(now);
        } else if (dateStartShows == null && dateStopShows != null) {
            return dateStopShows.after(now);
        } else if (dateStartShows != null && dateStopShows == null) {
            return dateStartShows.before(now);
        }
        return true;
    }

    public void setOrganization(final Organization organization) {
        this.organization = organization;
    }

    public Organization getOrganization() {
        return this.organization;
    }

    public void setDateStartShows(final Date dateStartShows) {
        this.dateStartShows = dateStartShows;
    }

    public Date getDateStartShows() {
        return this.dateStartShows;
    }

    public void setDateStopShows(final Date dateStopShows) {
        this.dateStopShows = dateStopShows;
    }

    public Date getDateStopShows() {
        return this.dateStopShows;
    }
}
