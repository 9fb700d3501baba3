/*
 * JPA entity for a numbered transit route in a town, tied to one transport type and holding a list
 * of path variants. transportType, routeNumber and town are declared non-optional. toString builds
 * a short comma-separated label from the number, the town's name and the type's name, skipping the
 * parts whose reference is null.
 */
package ru.cyneza.geo.models.routing2;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import ru.cyneza.geo.models.geoobject.Town;

@Entity
public class TransportRoute extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @ManyToOne(optional = false)
    private TransportType transportType;

    @Basic(optional = false)
    private String routeNumber;

    /**
     * Inverse side of TransportRoutePath.route, so the link is stored only when that path's
     * setRoute is called; adding to this list alone changes nothing in the database. Starts empty
     * so a new route can take paths at once.
     */
    @OneToMany(mappedBy = "route")
    private List<TransportRoutePath> paths = new ArrayList<TransportRoutePath>();

    @ManyToOne(optional = false)
    private Town town;

    /**
     * @return the transportType
     */
    public TransportType getTransportType() {
        return transportType;
    }

    /**
     * @param transportType
     *            the transportType to set
     */
    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }

    /**
     * @return the routeNumber
     */
    public String getRouteNumber() {
        return routeNumber;
    }

    /**
     * @param routeNumber
     *            the routeNumber to set
     */
    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    /**
     * @return the paths
     */
    public List<TransportRoutePath> getPaths() {
        return paths;
    }

    /**
     * @param paths
     *            the paths to set
     */
    public void setPaths(List<TransportRoutePath> paths) {
        this.paths = paths;
    }

    /**
     * @return the town
     */
    public Town getTown() {
        return town;
    }

    /**
     * @param town
     *            the town to set
     */
    public void setTown(Town town) {
        this.town = town;
    }

    @Override
    public String toString() {
        // routeNumber opens the label unguarded, and a null number makes the StringBuilder
        // constructor throw, while town and type are simply skipped when null.
        StringBuilder stringBuilder = new StringBuilder(routeNumber);
        if (town != null)
            stringBuilder.append(", ").append(town.getName());
        if (transportType != null)
            stringBuilder.append(", ").append(transportType.getName());

        // For number "12", town "Central" and type "Bus" this gives "12, Central, Bus"; with no
        // town it gives "12, Bus".
        return stringBuilder.toString();
    }

}
