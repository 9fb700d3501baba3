/*
 * JPA entity for a building: a geo object with a house number, postal index, floor count, lazy
 * links to street, town, region and district, and the organizations it owns. It renders its
 * address in several forms. These are a short address cached on first use, that address with the
 * town appended, a choice between the two by town id, and an uncached full address led by the
 * town. asAddress copies the location fields into an Address.
 */
package ru.cyneza.geo.models.geoobject.building;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Region;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;

@Entity
public class Building extends GeoObject {

	private static final Logger logger = LoggerFactory.getLogger(Building.class);

	// Номер дома
	@Column(name = "building_number")
	private String number;

	@ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.LAZY)
	@JoinColumn(name = "building_street_id")
	private Street street;

	@ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.LAZY)
	@JoinColumn(name = "building_town_id")
	private Town town;
	
	@ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.LAZY)
	@JoinColumn(name = "building_region_id")
	private Region region;
	
	
	// Почтовый индекс
	private String postIndex;

	@ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.LAZY)
	@JoinColumn(name = "building_district_id")
	private District district;
	
	// Этажность
	private Integer floor;
	
	@Transient
	private String address;

	/**
	 * Mapped by Organization's building field, and every operation cascades, so removing a
	 * building removes its organizations.
	 */
	@OneToMany(mappedBy = "building", cascade = CascadeType.ALL)
	private List<Organization> organizations = new ArrayList<>();
	
	// факт добавления зданий не утвержден
	private Boolean aprooved = false;

	public String getPostIndex() {
		return postIndex;
	}

	public void setPostIndex(String postIndex) {
		this.postIndex = postIndex;
	}

	public void setStreet(Street street) {
		this.street = street;
	}

	public Street getStreet() {
		return street;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public District getDistrict() {
		return district;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}
	
	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}
	
	@Override
	public String toString() {
		return String.format("Building(%s)", getFullAddress());
	}

	@Override
	public String getMapLabel() {
		return getNumber();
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

	public Address asAddress() {
		Address address = new Address();

		address.setDistrict(getDistrict());
		address.setNumber(getNumber());
		address.setPostIndex(getPostIndex());
		address.setRegion(getRegion());
		address.setStreet(getStreet());
		address.setTown(getTown());

		return address;
	}
	
	/**
	 * Takes the first link present among street full name, district, region and town, then appends
	 * ", д. " and the number; e.g. street "St. Oak" and number "5" give "St. Oak, д. 5". The text
	 * is cached in a transient field, so later changes to these links go unseen. Any exception is
	 * logged and returns an empty string, with nothing cached.
	 */
	public String getAddress() {
		try {
			if (this.address == null) {
				StringBuilder sb = new StringBuilder();
				
				if (this.getStreet() != null) {
					sb.append(getStreet().getFullName());
				} else if (this.getDistrict() != null) {
					sb.append(getDistrict().getName());
				} else if (this.getRegion() != null) {
					sb.append(getRegion().getName());
				} else if (this.getTown() != null) {
					sb.append(getTown().getName());
				}
				
				if (this.getNumber() != null) {
					sb.append(", д. ");
					sb.append(getNumber());
				}	
				this.address = sb.toString();
			}
			return this.address;
		}catch(Exception e) {
			logger.error(e.getMessage());
			logger.debug(e.getMessage(), e);
			return "";
		}

	}

	public String getAddressWithTown() {
		String result = getAddress();

		if (getTown() != null) {
			result = String.format("%s (%s)", result, getTown().getFullName());
		}

		return result;
	}
	
	/**
	 * Uses the town-suffixed form only when the building has a town, an id is given and the two
	 * ids differ; otherwise it returns the cached short address.
	 */
	public String getAddress(Long assemblyTownId) {
		if (getTown() != null && assemblyTownId != null
				&& !getTown().getId().equals(assemblyTownId)) {
			return getAddressWithTown();
		}

		return getAddress();
	}

	/**
	 * Rebuilt on each call, and the town is left out of the fallback chain because it already
	 * leads; e.g. town type "c", town "Oak", no street or district, region "North" and number "5"
	 * give "c. Oak, North, д. 5".
	 */
	public String getFullAddress() {
		StringBuilder sb = new StringBuilder();

		if (this.getTown() != null) {
			if (getTown().getType() != null) {
				sb.append(getTown().getType().getName());
				sb.append(". ");
			}
			
			sb.append(getTown().getName());
			sb.append(", ");

		}
		
		if (this.getStreet() != null) {
			sb.append(getStreet().getFullName());
		} else if (this.getDistrict() != null) {
			sb.append(getDistrict().getName());
		} else if (this.getRegion() != null) {
			sb.append(getRegion().getName());
		}
		
		if (this.getNumber() != null) {
			sb.append(", д. ");
			sb.append(getNumber());
		}
		return sb.toString();
	}

	/**
	 * Uses the fixed label only when no geo object type is set.
	 */
	public String getTypeName() {
		if (getGeoobjectType() != null) {
			return getGeoobjectType().getName();
		}
		return "Здание";
	}
	
    @Override
    public String getDescription() {
        return getAddress();
    }

	public void setAprooved(Boolean aprooved) {
		this.aprooved = aprooved;
	}

	public Boolean getAprooved() {
		if (this.aprooved == null) return true;
		return aprooved;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}
}
