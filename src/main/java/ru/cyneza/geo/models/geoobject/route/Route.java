package ru.cyneza.geo.models.geoobject.route;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;

import ru.cyneza.geo.models.geoobject.GeoObject;

@Entity
public abstract class Route extends GeoObject {
		
	private static final long serialVersionUID = 1L;
	
	/**
	 * This side owns the join table, since Station maps its list with mappedBy = "stations"; only
	 * changes made here are written. Removing a route does not cascade to its stations, since
	 * other routes may share them.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	private List<Station> stations = new LinkedList<>();
	
	/**
	 * Keeps both sides of the many-to-many in step: the station also records this route, so code
	 * that walks either list sees the same link.
	 */
	public void addStation(Station station){
		stations.add(station);
		station.addRoute(this);
	}
	
	/**
	 * Undoes both sides of the link; removing a station that is not in the list still calls
	 * removeRoute on it, which has no effect if the route is absent there too.
	 */
	public void removeStation(Station station) {
		stations.remove(station);
		station.removeRoute(this);
	}
	
	public List<Station> getStations() {
		return stations;
	}
	
	/**
	 * Replaces the list without updating each station's routes, so the two sides can drift apart.
	 */
	public void setStations(List<Station> stations) {
		this.stations = stations;
	}
		
}
