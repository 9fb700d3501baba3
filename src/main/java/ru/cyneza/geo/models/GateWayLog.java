package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Record of the desktop's gateway log (desktop).
 */
@Entity
public class GateWayLog extends EntityBeanSeq {

	/**
	 * Fixed serialization version for this field-less entity.
	 */
	private static final long serialVersionUID = 1L;

}
