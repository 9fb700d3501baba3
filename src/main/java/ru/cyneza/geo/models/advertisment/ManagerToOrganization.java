/*
 * Joins one user, acting as manager, to one organization, with a free-text status and an end day.
 * Both links are many-to-one, so a user may appear for several organizations and an organization
 * may have several such rows.
 */
package ru.cyneza.geo.models.advertisment;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.User;

/**
 * Manager serving an organization, with the status of the request and its end date.
 */
@Entity
public class ManagerToOrganization extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	@ManyToOne
	private User manager;

	/**
	 * A plain string rather than an enum, so any value is accepted and stored as given.
	 */
	private String status;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public User getManager() {
		return manager;
	}

	public void setManager(User manager) {
		this.manager = manager;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day; any time of day on the Date is lost once
	 * saved.
	 */
	@Temporal(TemporalType.DATE)
	private Date endDate;

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
