/*
 * JPA entity that points at one geo object through a many-to-one link, so the same geo object can
 * appear in many filter rows.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Geo object that limits an organization search (desktop).
 */
@Entity
public class GeoObjectFilterItem extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private GeoObject geoObject;

	public GeoObject getGeoObject() {
		return geoObject;
	}

	public void setGeoObject(GeoObject geoObject) {
		this.geoObject = geoObject;
	}

}
