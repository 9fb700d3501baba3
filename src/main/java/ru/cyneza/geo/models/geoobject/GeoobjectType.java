package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Type of a geo object, known by name.
 */
@Entity
public class GeoobjectType extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Only field of the type; nothing here keeps names unique.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
