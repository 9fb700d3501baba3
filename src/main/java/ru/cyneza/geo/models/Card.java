/*
 * JPA entity that names one kind of card. OrganizationCards links organizations to these through a
 * many-to-many list.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Kind of organization card, known by name.
 */
@Entity
public class Card extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
