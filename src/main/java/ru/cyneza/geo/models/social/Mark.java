/*
 * Entity storing an int value plus the authoring user and the OrganizationMarks row it belongs to,
 * both as many-to-one links; no range check is made, so any int is accepted.
 */
package ru.cyneza.geo.models.social;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.OrganizationMarks;
import ru.cyneza.geo.models.User;

/**
 * Rating mark that a user gives.
 */
@Entity
public class Mark extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private int value;

	@ManyToOne
	private User author;

	@ManyToOne
	private OrganizationMarks organizationMarks;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public OrganizationMarks getOrganizationMarks() {
		return organizationMarks;
	}

	public void setOrganizationMarks(OrganizationMarks organizationMarks) {
		this.organizationMarks = organizationMarks;
	}

}
