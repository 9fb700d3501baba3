/*
 * JPA entity for a stop on one or more routes, linked to a road and a town and tagged as begin,
 * end or regular. Its route list is the inverse side of Route.stations, so links are changed
 * through Route.addStation and Route.removeStation, which call the protected addRoute and
 * removeRoute here to keep both lists in step.
 */
package ru.cyneza.geo.models.geoobject.route;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.road.Road;

/**
 * There are three types of stations: begin, end and regular
 * <code>Begin</code> means that this station is first for some route.<br>
 * <code>End</code> means that this station is last for some route.<br>
 *
 */
@Deprecated
@Entity
public class Station extends GeoObject {

	private static final long serialVersionUID = 1L;

	public enum StationType {
		BEGIN, END, REGULAR
	}
	
	@ManyToOne
	private Road road;

	/**
	 * As the inverse side, edits made only to this list are not written to the join table; cascade
	 * ALL carries persist, merge, refresh, detach and remove from a station to every linked route.
	 */
	@ManyToMany(mappedBy = "stations", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	private List<Route> routes = new LinkedList<>();

	@Enumerated
	private StationType type = StationType.REGULAR;

	@ManyToOne
	@JoinColumn(name = "station_town_id")
	private Town town;
	
	/**
	 * Route.addStation calls this to mirror its own change; duplicates are not checked, so adding
	 * the same route twice lists it twice.
	 */
	protected void addRoute(Route route) {
		routes.add(route);
	}

	protected void removeRoute(Route route) {
		routes.remove(route);
	}
	
	public void setRoad(Road road) { this.road = road; }
	
	public Road getRoad() { return road; }
	
	public void setType(StationType type) {
		this.type = type;
	}

	public StationType getType() {
		return type;
	}

	public List<Route> getRoutes() {
		return routes;
	}

	public void setRoutes(List<Route> routes) {
		this.routes = routes;
	}

	public Town getTown() {
		return town;
	}

	public void setTown(Town town) {
		this.town = town;
	}

	@Override
	public String toString() {
		// name is inherited from GeoObject; the town part uses Town's own toString.
		return "Station [town=" + town + ", name=" + name + "]";
	}

}
