/*
 * Entity with no fields of its own beyond the sequence-keyed base.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Tag of cinemas.
 */
@Entity
public class CinemaTag extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
