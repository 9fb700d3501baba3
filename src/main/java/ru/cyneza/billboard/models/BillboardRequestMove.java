/*
 * Request entity that relocates or reschedules an order position by splitting it in two. When
 * acted on, it builds a new APPROVED position for the same order and content and passes it to the
 * service's addPosition. The new position's billboard and dates come from this request where they
 * are set, and from the old position otherwise. The old position is then ended on the new start.
 */
package ru.cyneza.billboard.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ru.cyneza.geo.services.BillboardService;

@Entity
public class BillboardRequestMove extends BillboardRequest {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Billboard billboard;

	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date startAt;

	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date endAt;
	
	@ManyToOne(optional=false)
	private BillboardOrderPosition position;

	public BillboardOrderPosition getPosition() {
		return position;
	}

	public void setPosition(BillboardOrderPosition position) {
		this.position = position;
	}

	public Billboard getBillboard() {
		return billboard;
	}

	public void setBillboard(Billboard billboard) {
		this.billboard = billboard;
	}

	
	public java.util.Date getStartAt() {
		return startAt;
	}

	public void setStartAt(java.util.Date startAt) {
		this.startAt = startAt;
	}

	public java.util.Date getEndAt() {
		return endAt;
	}

	public void setEndAt(java.util.Date endAt) {
		this.endAt = endAt;
	}

	@Override
	public void action(BillboardService service) {
		BillboardOrderPosition result = new BillboardOrderPosition();
		// For example, an old position on billboard A runs from day 10 to day 40, and a request
		// gives billboard B, startAt day 20 and no endAt. The new position is on B from day 20 to
		// day 40, and the old one now ends on day 20.
		result.setBillboard(ifnull(this.billboard, this.position.getBillboard()));
		result.setStartAt(ifnull(this.startAt, this.position.getStartAt()));
		result.setEndAt(ifnull(this.endAt, this.position.getEndAt()));
		result.setOrder(this.position.getOrder());
		result.setContent(this.position.getContent());
		result.setStatus(BillboardOrderPositionStatus.APPROVED);
		service.addPosition(result);
		// This must stay after the endAt copy above; otherwise the new position would take the
		// shortened end.
		this.position.setEndAt(result.getStartAt());
	}

	/**
	 * Returns value unless it is null, and the fallback in that case; a null fallback yields null.
	 */
	private <E> E ifnull(E value, E _default) {
		return value == null ? _default : value;
	}
}
