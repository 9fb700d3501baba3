/*
 * JPA entity with no fields of its own; it adds only a type to the inherited sequence-keyed base.
 */
package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Report over navigation data.
 */
@Entity
public class NaviReport extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
