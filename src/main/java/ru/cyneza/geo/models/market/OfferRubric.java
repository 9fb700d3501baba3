/*
 * Named category of ads; the name has no uniqueness or length constraint here.
 */
package ru.cyneza.geo.models.market;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Rubric of classified ads.
 */
@Entity
public class OfferRubric extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
