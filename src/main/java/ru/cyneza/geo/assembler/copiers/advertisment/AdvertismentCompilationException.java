/*
 * Carries the context of a failed advertisement compilation step (the cause, the organization, the
 * order and optionally the position) and turns it into a readable message. It extends nothing, so
 * it cannot be thrown; problem() picks the wording by whether a position was given.
 */
package ru.cyneza.geo.assembler.copiers.advertisment;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

public class AdvertismentCompilationException {
	private Throwable cause;
	private AdvertismentOrder order;
	private AdvertismentPosition position;
	private Organization organization;
	
	public AdvertismentCompilationException(Throwable cause, Organization organization, AdvertismentOrder order, AdvertismentPosition position) {
		this(cause, organization, order);
		this.position = position;
	}
	
	public AdvertismentCompilationException(Throwable cause, Organization organization, AdvertismentOrder order) {
		this.cause = cause;
		this.organization = organization;
		this.order = order;
	}
	
	/**
	 * A null position means the three-argument constructor was used, or null was passed, which
	 * selects the order-level commit wording; otherwise the message names the position and its
	 * order.
	 */
	public String problem() {
		if(position == null) {
			return buildCommitProblem();
		} else {
			return buildOrderProblem();
		}
	}
	
	private String buildOrderProblem() {
		return "Unable to compile advertisment position for organization "
				+ organization.getId()
				+ ":"
				+ organization.getAbstractOrganization().getFullName()
				+ " when compiling position "
				+ position.getId()
				+ " in order "
				+ order.getId()
				+ " cause "
				+ cause.getMessage();
	}
	
	private String buildCommitProblem() {
		return "Unable to commit advertisment transaction for organization "
				+ organization.getId()
				+ ":"
				+ organization.getAbstractOrganization().getFullName()
				+ " when compiling order "
				+ order.getId()
				+ " cause "
				+ cause.getMessage();
	}
}
