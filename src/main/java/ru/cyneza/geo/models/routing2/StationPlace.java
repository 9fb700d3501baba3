/*
 * Entity holding a name and the RouteStation rows that point at this place.
 */
package ru.cyneza.geo.models.routing2;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Place of a public transport stop that gathers the route stations standing there.
 */
@Entity
public class StationPlace extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * mappedBy makes RouteStation.stationPlace the owning side, so adding to this list alone does
	 * not store the link; the station's own field must be set. The list starts empty and is
	 * non-null unless setStations(null) is called.
	 */
	@OneToMany(mappedBy = "stationPlace")
	private List<RouteStation> stations = new ArrayList<RouteStation>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<RouteStation> getStations() {
		return stations;
	}

	public void setStations(List<RouteStation> stations) {
		this.stations = stations;
	}

}
