package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Region that navigation modules are tied to.
 */
@Entity
public class NaviRegion extends EntityBeanSeq {

	/**
	 * Declares no fields of its own beyond what EntityBeanSeq provides.
	 */
	private static final long serialVersionUID = 1L;

}
