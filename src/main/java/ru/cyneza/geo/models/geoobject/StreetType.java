/*
 * Lookup entity for kinds of street, each with an abbreviated name and a full name.
 */
package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Kind of street (short and full name), e.g. "ул." / "улица".
 */
@Entity
public class StreetType extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Neither name carries a uniqueness constraint here, so duplicate kinds are accepted.
	 */
	private String fullName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

}
