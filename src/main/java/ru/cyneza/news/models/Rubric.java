/*
 * JPA entity for a news rubric that adds a name to the EntityBeanLocal base.
 */
package ru.cyneza.news.models;

import javax.persistence.Entity;

/**
 * Rubric of the news.
 */
@Entity
public class Rubric extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * No check is made, so the name may be null or empty.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
