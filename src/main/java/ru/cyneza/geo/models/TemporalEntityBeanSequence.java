package ru.cyneza.geo.models;

import javax.persistence.MappedSuperclass;

/**
 * Entity with a sequence id and created/updated dates.
 */
@MappedSuperclass
public abstract class TemporalEntityBeanSequence extends TemporalEntityBean {

	/**
	 * Declares nothing of its own; every persisted field comes from TemporalEntityBean.
	 */
	private static final long serialVersionUID = 1L;

}
