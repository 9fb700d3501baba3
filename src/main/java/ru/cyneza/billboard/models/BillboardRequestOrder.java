/*
 * Request whose action marks every position of the inherited order APPROVED; an order with no
 * positions leaves nothing changed.
 */
package ru.cyneza.billboard.models;

import javax.persistence.Entity;

import ru.cyneza.geo.services.BillboardService;

@Entity
public class BillboardRequestOrder extends BillboardRequest {

	private static final long serialVersionUID = 1L;

	
	@Override
	public void action(BillboardService service) {
		for (BillboardOrderPosition position : getOrder().getPositions()) {
			position.setStatus(BillboardOrderPositionStatus.APPROVED);
		}
	}
	
}
