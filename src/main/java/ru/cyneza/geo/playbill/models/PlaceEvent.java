/*
 * Abstract Event that sits at a place on a start date, leaving the place type and the date storage
 * to each subclass.
 */
package ru.cyneza.geo.playbill.models;

import java.util.Date;

import javax.persistence.Entity;

@Entity
public abstract class PlaceEvent extends Event {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive flag, false until set.
     */
    private boolean withReport;

    public abstract Place getPlace();

    public abstract void setPlace(Place place);

    public abstract Date getStartAt();

    public abstract void setStartAt(Date startAt);

    public boolean isWithReport() {
        return withReport;
    }

    public void setWithReport(boolean withReport) {
        this.withReport = withReport;
    }
}
