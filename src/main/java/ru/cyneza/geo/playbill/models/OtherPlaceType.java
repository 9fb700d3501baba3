/*
 * Entity holding a single name string; the accessors set and read it with no checks.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * User-defined type of other places.
 */
@Entity
public class OtherPlaceType extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
