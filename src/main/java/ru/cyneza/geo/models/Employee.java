/*
 * JPA entity that links a person to an organization and a branch, each through a many-to-one
 * reference. One person can therefore have several employee rows.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Ties a person to the organization or branch he works for.
 */
@Entity
public class Employee extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Person person;

	@ManyToOne
	private Organization organization;

	@ManyToOne
	private RSBranch branch;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public RSBranch getBranch() {
		return branch;
	}

	public void setBranch(RSBranch branch) {
		this.branch = branch;
	}

	/**
	 * No-argument constructor that JPA needs to load rows.
	 */
	public Employee() {
	}

	/**
	 * Stores the three references as given; any of them may be null.
	 */
	public Employee(Person person, Organization organization, RSBranch branch) {
		this.person = person;
		this.organization = organization;
		this.branch = branch;
	}
}
