/*
 * Records a complaint against one offer and when it was made.
 */
package ru.cyneza.geo.models.market;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Complaint about an offer.
 */
@Entity
public class OfferComplaint extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Many-to-one, so one offer may collect many complaints; Offer holds no list of them.
	 */
	@ManyToOne
	private Offer offer;

	/**
	 * Not filled by this class; whoever creates the complaint must set it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	public Offer getOffer() {
		return offer;
	}

	public void setOffer(Offer offer) {
		this.offer = offer;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

}
