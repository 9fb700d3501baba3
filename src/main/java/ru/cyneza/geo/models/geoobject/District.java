/*
 * JPA entity for a district: a geo object tied to one town, owning a list of buildings that are
 * saved and removed with it through the cascade on that list. Its text form is its bare name.
 */
package ru.cyneza.geo.models.geoobject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import ru.cyneza.geo.models.geoobject.building.Building;

@Entity
public class District extends GeoObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The town is shared by many districts, so removing a district does not cascade to its town.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
			CascadeType.DETACH }, fetch = FetchType.LAZY)
	@JoinColumn(name = "district_town_id")
	private Town town;

	/**
	 * Mapped by Building's district field, so the building side holds the key and adding to this
	 * list alone does not set that column.
	 */
	@OneToMany(mappedBy = "district", cascade = CascadeType.ALL)
	private List<Building> buildings = new ArrayList<>();

	public void setTown(Town town) {
		this.town = town;
	}

	public Town getTown() {
		return town;
	}

	public List<Building> getBuildings() {
		return buildings;
	}

	@Override
	public String toString() {
		return getName();
	}

}
