/*
 * JPA entity that holds an organization's position and reason-for-action texts, linked one-to-one
 * to that organization.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Business details of an organization used in its contracts.
 */
@Entity
public class OrganizationBusinessInformation extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * This side owns the one-to-one link and holds the foreign key to the organization.
	 */
	@OneToOne
	private Organization organization;

	private String position;

	private String reasonForAction;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getReasonForAction() {
		return reasonForAction;
	}

	public void setReasonForAction(String reasonForAction) {
		this.reasonForAction = reasonForAction;
	}

}
