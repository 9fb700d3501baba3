/*
 * Entity with no fields of its own beyond the inherited sequence-keyed base.
 */
package ru.cyneza.geo.models.settings;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Current settings record.
 */
@Entity
public class CurrentSetting extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
