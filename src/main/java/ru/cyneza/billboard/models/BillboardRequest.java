package ru.cyneza.billboard.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.services.BillboardService;

/**
 * Request on a billboard order that the billboard service carries out once.
 */
@Entity
public abstract class BillboardRequest extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Many requests can refer to the same order.
	 */
	@ManyToOne
	private BillboardOrder order;

	/**
	 * Starts false, so a new request counts as not yet carried out.
	 */
	private boolean processed;

	public BillboardOrder getOrder() {
		return order;
	}

	public void setOrder(BillboardOrder order) {
		this.order = order;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * Carries out the request; the service marks it processed afterwards.
	 */
	public abstract void action(BillboardService service);
}
