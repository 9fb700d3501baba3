/*
 * Entity with no fields of its own; it only adds a type over the sequence-keyed base.
 */
package ru.cyneza.geo.models.widgets.panorama;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Tag of panoramas.
 */
@Entity
public class PanoramTag extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
