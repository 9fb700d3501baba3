/*
 * A JPA entity that stores one application tied to an organization. Each record holds an optional
 * linked user, a branch, the applicant's name and contacts, an accepted flag and a creation
 * timestamp. It registers CreatedAtEntityListener and implements EntityWithCreatedAtDate, so that
 * listener can reach the timestamp through setCreatedAt and getCreatedAt.
 */
package ru.cyneza.geo.web.demands;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;

@Entity
@EntityListeners(CreatedAtEntityListener.class)
public class OrganizationDemands extends EntityBeanSeq implements EntityWithCreatedAtDate {
	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	/**
	 * The foreign key column is named user_id explicitly, not derived from the field name orgUser.
	 */
	@ManyToOne
	@JoinColumn(name = "user_id")
	private User orgUser;

	/**
	 * Bean Validation rejects a null name. An empty string still passes, since only null is
	 * checked.
	 */
	@NotNull
	private String applicantName;

	@NotNull
	private String applicantContacts;

	/**
	 * Being a primitive boolean, this starts as false on every new instance until setAccepted is
	 * called.
	 */
	@NotNull
	private boolean accepted;

	@ManyToOne
	private RSBranch branch;

	/**
	 * Mapped as TIMESTAMP, so the time of day is persisted along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantContacts(String applicantContacts) {
		this.applicantContacts = applicantContacts;
	}

	public String getApplicantContacts() {
		return applicantContacts;
	}

	public void setOrgUser(User orgUser) {
		this.orgUser = orgUser;
	}

	public User getOrgUser() {
		return orgUser;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public boolean isAccepted() {
		return accepted;
	}

	@Override
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	@Override
	public Date getCreatedAt() {
		return createdAt;
	}

	public void setBranch(RSBranch branch) {
		this.branch = branch;
	}

	public RSBranch getBranch() {
		return branch;
	}

}
