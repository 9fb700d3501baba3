/*
 * JPA entity for a town, holding its town type, population, a phone code of up to nine characters
 * and a lazy link to its region. It owns lists of districts and streets that cascade every
 * operation. Removing a town therefore removes its districts and streets, and through each
 * district that district's buildings.
 */
package ru.cyneza.geo.models.geoobject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Town extends GeoObject {

	private static final long serialVersionUID = 2L;
	
	@ManyToOne
	@JoinColumn(name = "town_type_id")
	private TownType type;
	
	private Long population;

	@Column(length = 9)
	private String phoneCode;

	/**
	 * Cascades upward except remove, so removing a town leaves its region in place.
	 */
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
	@JoinColumn(name = "town_region_id")
	private Region region;

	/**
	 * Mapped by the town fields of District and Street, so those sides hold the keys; both lists
	 * start empty, not null.
	 */
	@OneToMany(mappedBy = "town", cascade = CascadeType.ALL)
	private List<District> districts = new ArrayList<>();

	@OneToMany(mappedBy = "town", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<Street> streets = new ArrayList<>();
	
	public void setRegion(Region region) {
		this.region = region;
	}

	public Region getRegion() {
		return region;
	}

	public void setDistricts(List<District> districts) {
		this.districts = districts;
	}

	public List<District> getDistricts() {
		return districts;
	}

	public void setStreets(List<Street> streets) {
		this.streets = streets;
	}

	public List<Street> getStreets() {
		return streets;
	}

	public void setPopulation(Long population) {
		this.population = population;
	}
	
	public Long getPopulation() {
		return population;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	
	public TownType getType() {
		return type;
	}

	public void setType(TownType type) {
		this.type = type;
	}
	
	/**
	 * Puts the type name, a dot and a space before the name, e.g. type "c" and name "Oak" give "c.
	 * Oak"; with no type, only the name.
	 */
	public String getFullName() {
		if (getType() == null) {
			return getName();
		}
		return String.format("%s. %s", getType().getName(), getName());
	}
}
