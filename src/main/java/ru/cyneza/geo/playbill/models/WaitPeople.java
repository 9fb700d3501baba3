package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Person who will go to an event.
 */
@Entity
public class WaitPeople extends EntityBeanSeq {

	/**
	 * Has no fields of its own, only the inherited id.
	 */
	private static final long serialVersionUID = 1L;

}
