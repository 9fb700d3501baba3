/*
 * Embeddable value holding the parts of a building's address: house number, postal index and links
 * to street, town, region and district. Building.asAddress fills one from a building's own fields.
 * In an embedding entity, persisting the owner also persists any unsaved street, town, region or
 * district through the cascade.
 */
package ru.cyneza.geo.models.geoobject.building;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.Region;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;

@Embeddable
public class Address {

	// Номер дома
	@Column(name = "building_number")
	private String number;

	/**
	 * None of the four links names a join column, so the provider's default column names apply
	 * wherever this is embedded.
	 */
	@ManyToOne(cascade = CascadeType.PERSIST)
	private Street street;

	@ManyToOne(cascade = CascadeType.PERSIST)
	private Town town;
	
	@ManyToOne(cascade = CascadeType.PERSIST)
	private Region region;
	
	@ManyToOne(cascade = CascadeType.PERSIST)
	private District district;

	// Почтовый индекс
	private String postIndex;

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setStreet(Street street) {
		this.street = street;
	}

	public Street getStreet() {
		return street;
	}

	public void setTown(Town town) {
		this.town = town;
	}

	public Town getTown() {
		return town;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public Region getRegion() {
		return region;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public District getDistrict() {
		return district;
	}

	public void setPostIndex(String postIndex) {
		this.postIndex = postIndex;
	}

	public String getPostIndex() {
		return postIndex;
	}

}
