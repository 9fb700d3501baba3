/*
 * JPA entity that holds only a many-to-one reference to a person, so one person can have many
 * places.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Place tied to a person.
 */
@Entity
public class PersonPlace extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Person person;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

}
