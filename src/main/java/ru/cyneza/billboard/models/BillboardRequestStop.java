/*
 * Request entity that moves an order position's end, earlier or later, to a required stop date
 * when acted on.
 */
package ru.cyneza.billboard.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.services.BillboardService;

@Entity
public class BillboardRequestStop extends BillboardRequest {

	private static final long serialVersionUID = 1L;

	@ManyToOne(optional=false)
	private BillboardOrderPosition position;
	
	@NotNull
	@Temporal(TemporalType.DATE)
	private java.util.Date stopDate;


	public BillboardOrderPosition getPosition() {
		return position;
	}

	public void setPosition(BillboardOrderPosition position) {
		this.position = position;
	}

	@Override
	public void action(BillboardService service) {
		// No comparison is made with startAt or the current endAt, so any stop date becomes the
		// new end as given.
		this.position.setEndAt(this.stopDate);
	}

	public java.util.Date getStopDate() {
		return stopDate;
	}

	public void setStopDate(java.util.Date stopDate) {
		this.stopDate = stopDate;
	}

	
}
