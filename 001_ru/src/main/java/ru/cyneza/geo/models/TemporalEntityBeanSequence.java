package ru.cyneza.geo.models;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class TemporalEntityBeanSequence extends TemporalEntityBean {

	private static final long serialVersionUID = 1L;

}
