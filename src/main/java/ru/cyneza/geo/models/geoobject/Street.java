/*
 * JPA entity for a street, a kind of car road linked to one town and a street type, with an
 * inverse list of buildings. Its labels put the type name before the street name. The town's full
 * name can follow in parentheses, either always or only when the street's town differs from a
 * given town id.
 */
package ru.cyneza.geo.models.geoobject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.geoobject.road.CarRoad;

@Entity
public class Street extends CarRoad {

	@ManyToOne
	@JoinColumn(name = "street_town_id")
	private Town town;

	@OneToMany(mappedBy = "street")
	private List<Building> buildings = new ArrayList<Building>();
	
	@ManyToOne
	@JoinColumn(name = "type_id")
	private StreetType type;
	
	/**
	 * Read-only view of the type_id column that the type relation writes, so setTypeId changes
	 * only this object and never the stored value.
	 */
	@Column(name = "type_id", insertable = false, updatable = false)
	private Long typeId;

	@Transient
	private String fullname;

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
		return String.format("Street(%s, %s, %s)", name, 
				getType() == null ? "null" : getType().getName(), town);
	}

	@Override
	public String getMapLabel() {
		return getType() != null ? getType().getName() + ". " + getName() : getName();
	}

	public void setType(StreetType type) {
		this.type = type;
	}

	public StreetType getType() {
		return type;
	}
	
	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}
	
	public Long getTypeId() {
		return typeId;
	}
	
	/**
	 * Built once and cached in a transient field, so later changes to the name or type do not show
	 * on the same instance; e.g. type "St" and name "Oak" give "St. Oak".
	 */
	public String getFullName() {
		if (this.fullname == null) {
			if (getType() != null) {
				this.fullname = getType().getName() + ". " + getName();
			} else {
				this.fullname = getName();
			}
		}
		return this.fullname;
	}
	
	public String getFullNameWithTown() {
		String result = getFullName();

		if (getTown() != null) {
			result = renderFullNameWithTown(result, getTown());
		}

		return result;
	}

	/**
	 * Appends the town only when the street has a town, an id is given and the two ids differ;
	 * otherwise the plain full name.
	 */
	public String getFullNameWithTown(Long assemblyTown) {
		String result = getFullName();

		if (getTown() != null && assemblyTown != null && !getTown().getId().equals(assemblyTown)) {
			result = renderFullNameWithTown(result, getTown());
		}

		return result;
	}

	protected String renderFullNameWithTown(String streetName, Town town) {
		return String.format("%s (%s)", streetName, getTown().getFullName());
	}
	
	public void setBuildings(List<Building> buildings) {
		this.buildings = buildings;
	}
}
