package ru.cyneza.geo.models;

import javax.persistence.MappedSuperclass;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Base of entities of the web side.
 */
@MappedSuperclass
public abstract class WebEntityBean extends EntityBeanSeq {

	/**
	 * Declares no fields; all of its mapping comes from EntityBeanSeq.
	 */
	private static final long serialVersionUID = 1L;

}
