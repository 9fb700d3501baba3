package ru.cyneza.geo.models.infrastructure.primitive;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Drawing primitive of an infrastructure layer.
 */
@Entity
public abstract class Primitive extends EntityBeanSeq {

	/**
	 * Abstract, so only subclass instances are stored.
	 */
	private static final long serialVersionUID = 1L;

}
