/*
 * Flat JPA entity mapped onto the table named geoobject, reading any row there through a single
 * class instead of a subclass chosen by type. The dtype column comes back as a plain string. Only
 * a few shared columns are mapped, plus the eager type and a town link.
 */
package ru.cyneza.geo.models.geoobject;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "geoobject")
public class GeoObjectAllType extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@Column(name = "dtype")
	private String dtype;
	
	@Column(name = "geometryid")
	private Long geometryId;
	
	@Column(name = "name")
	private String name;
	
	@Column(name = "extra")
	private String extra;
	
	@ManyToOne(fetch = FetchType.EAGER)
	private GeoobjectType geoobjectType;

	/**
	 * Shares the building_town_id join column used by Building's town, so for building rows it is
	 * that building's town; persisting this entity also persists an unsaved town.
	 */
	@ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.LAZY)
	@JoinColumn(name = "building_town_id")
	private Town town;
	
	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public Long getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(Long geometryId) {
		this.geometryId = geometryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public GeoobjectType getGeoobjectType() {
		return geoobjectType;
	}

	public void setGeoobjectType(GeoobjectType geoobjectType) {
		this.geoobjectType = geoobjectType;
	}

	public Town getTown() {
		return town;
	}

	public void setTown(Town town) {
		this.town = town;
	}

}
