/*
 * GeoObject subclass that ties an area to one town.
 */
package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Area within a town.
 */
@Entity
public class Area extends GeoObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The foreign key column is named area_town_id explicitly instead of getting the default name.
	 */
	@ManyToOne
	@JoinColumn(name = "area_town_id")
	private Town town;

	public Town getTown() {
		return town;
	}

	public void setTown(Town town) {
		this.town = town;
	}

}
