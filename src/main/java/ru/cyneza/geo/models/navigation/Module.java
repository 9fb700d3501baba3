/*
 * Entity with no fields beyond its inherited sequence identity, referenced by module parameters.
 */
package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Navigation (GPS tracking) module.
 */
@Entity
public class Module extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
