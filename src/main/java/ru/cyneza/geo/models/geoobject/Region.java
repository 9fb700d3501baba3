/*
 * GeoObject subclass that ties a region to one country.
 */
package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Region of a country.
 */
@Entity
public class Region extends GeoObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The foreign key column is named region_country_id explicitly instead of getting the default
	 * name.
	 */
	@ManyToOne
	@JoinColumn(name = "region_country_id")
	private Country country;

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

}
