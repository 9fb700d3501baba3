/*
 * JPA entity for one named counter holding a long value.
 */
package ru.cyneza.geo.models;

import javax.persistence.Column;
import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Named counter.
 */
@Entity
public class Sequence extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * The unique constraint allows at most one row per counter name.
	 */
	@Column(unique = true)
	private String name;

	private long value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
