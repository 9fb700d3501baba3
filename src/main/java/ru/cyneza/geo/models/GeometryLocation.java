/*
 * JPA entity for the cache table that pairs a geo object with the id of one of its geometries,
 * plus a dtype string. One geo object can have many rows here.
 */
package ru.cyneza.geo.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Row of the cache_geometry_location table, which ties a geo object to one of its geometries.
 */
@Entity
@Table(name = "cache_geometry_location")
public class GeometryLocation extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names are given explicitly so the entity matches the lowercase names of
	 * cache_geometry_location.
	 */
	@ManyToOne
	@JoinColumn(name = "geoobjectid")
	private GeoObject geoObject;

	/**
	 * Plain id, not a relation, so loading a row never loads the geometry itself.
	 */
	@Column(name = "geometryid")
	private Long geometryId;

	private String dtype;

	public GeoObject getGeoObject() {
		return geoObject;
	}

	public void setGeoObject(GeoObject geoObject) {
		this.geoObject = geoObject;
	}

	public Long getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(Long geometryId) {
		this.geometryId = geometryId;
	}

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

}
