/*
 * As a mapped superclass it has no table of its own; each entity subclass stores the value string
 * in its own table.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.MappedSuperclass;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Show time of a schedule, e.g. "18:30".
 */
@MappedSuperclass
public abstract class SheduleHour extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
