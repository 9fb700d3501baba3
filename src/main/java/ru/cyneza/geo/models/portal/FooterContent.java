/*
 * Entity with an active flag and an integer ordering value; both are primitives, so a new row
 * starts inactive with rateOrder 0 until set.
 */
package ru.cyneza.geo.models.portal;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Piece of the portal footer, shown while active in rateOrder order.
 */
@Entity
public class FooterContent extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private boolean active;

	private int rateOrder;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getRateOrder() {
		return rateOrder;
	}

	public void setRateOrder(int rateOrder) {
		this.rateOrder = rateOrder;
	}

}
