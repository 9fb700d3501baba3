package ru.cyneza.geo.models.routing2;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * Join entity placing one station on one route path at a distance offset along it.
 */
@Entity
public class StationOnRoutePath extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private TransportRoutePath routePath;

    @ManyToOne(optional = false)
    private RouteStation station;

    /**
     * Mapped to station_offset, most likely because offset is a reserved word in SQL. Paths sort
     * their stations by this value.
     */
    @Basic(optional = false)
    @Column(name = "station_offset")
    private double offset;

    /**
     * @return the routePath
     */
    public TransportRoutePath getRoutePath() {
        return routePath;
    }

    /**
     * @param routePath
     *            the routePath to set
     */
    public void setRoutePath(TransportRoutePath routePath) {
        this.routePath = routePath;
    }

    /**
     * @return the station
     */
    public RouteStation getStation() {
        return station;
    }

    /**
     * @param station
     *            the station to set
     */
    public void setStation(RouteStation station) {
        this.station = station;
    }

    /**
     * @return the offset
     */
    public double getOffset() {
        return offset;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Dereferences station, so throws on an unsaved instance; its place may be null, since
        // that many-to-one is optional.
        return "StationOnRoutePath [station=" + (station.getStationPlace() == null ? null : station.getStationPlace().getName()) + ", getId()=" + getId() + "]";
    }

}
