package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@Entity
public class PortalLayoutPosition extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
