package ru.cyneza.geo.models.routing2;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Geometry of one path of a route; its stations are ordered along it.
 */
@Entity
public class TransportRoutePath extends GeoObject {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private TransportRoute route;

    /**
     * Stations are loaded sorted ascending by offset, so list order follows the path. Items added
     * in memory are not re-sorted.
     */
    @OneToMany(mappedBy = "routePath")
    @OrderBy("offset")
    private List<StationOnRoutePath> stations = new ArrayList<StationOnRoutePath>();

    /**
     * @return the route
     */
    public TransportRoute getRoute() {
        return route;
    }

    /**
     * @param route
     *            the route to set
     */
    public void setRoute(TransportRoute route) {
        this.route = route;
    }

    /**
     * @return the stations
     */
    public List<StationOnRoutePath> getStations() {
        return stations;
    }

    /**
     * @param stations
     *            the stations to set
     */
    public void setStations(List<StationOnRoutePath> stations) {
        this.stations = stations;
    }

    @Override
    public String toString() {
        // Route may be null, since the many-to-one is optional here.
        return "TransportRoutePath [name=" + (route == null ? null : route.getRouteNumber()) + ", getId()=" + getId() + "]";
    }

}
