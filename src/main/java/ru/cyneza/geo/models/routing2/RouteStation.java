package ru.cyneza.geo.models.routing2;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Station on the map. It is linked to routes only through StationOnRoutePath rows, one per path it
 * lies on.
 */
@Entity
public class RouteStation extends GeoObject {

    private static final long serialVersionUID = 1L;

    /**
     * Inverse side: the join rows own the relation. Adding to this list alone does not persist a
     * link; set StationOnRoutePath.station as well.
     */
    @OneToMany(mappedBy = "station")
    private List<StationOnRoutePath> routePaths = new ArrayList<StationOnRoutePath>();

    @ManyToOne
    private StationPlace stationPlace;

    @ManyToOne
    private TransportType transportType;

    /**
     * @return the routePaths
     */
    public List<StationOnRoutePath> getRoutePaths() {
        return routePaths;
    }

    /**
     * @param routePaths
     *            the routePaths to set
     */
    public void setRoutePaths(List<StationOnRoutePath> routePaths) {
        this.routePaths = routePaths;
    }

    /**
     * @return the stationPlace
     */
    public StationPlace getStationPlace() {
        return stationPlace;
    }

    /**
     * @param stationPlace
     *            the stationPlace to set
     */
    public void setStationPlace(StationPlace stationPlace) {
        this.stationPlace = stationPlace;
    }

    /**
     * @param transportType
     *            the transportType to set
     */
    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }

    /**
     * @return the transportType
     */
    public TransportType getTransportType() {
        return transportType;
    }

    @Override
    public String toString() {
        // stationPlace may be null, since the many-to-one is
        // optional.
        return "RouteStation [stationPlace=" + (stationPlace == null ? null : stationPlace.getName()) + ", getId()=" + getId() + "]";
    }
}
