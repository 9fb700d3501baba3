package ru.cyneza.geo.models;

import javax.persistence.MappedSuperclass;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@MappedSuperclass
public abstract class WebEntityBean extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
