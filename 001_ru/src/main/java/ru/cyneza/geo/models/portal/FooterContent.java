package ru.cyneza.geo.models.portal;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@Entity
public class FooterContent extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
