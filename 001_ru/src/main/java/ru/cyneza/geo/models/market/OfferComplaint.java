package ru.cyneza.geo.models.market;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@Entity
public class OfferComplaint extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
