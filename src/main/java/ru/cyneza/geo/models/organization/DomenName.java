/*
 * Entity linking a name string to one organization through a many-to-one link, so many rows may
 * point at the same organization; nothing in this class checks that the name is unique or
 * non-null.
 */
package ru.cyneza.geo.models.organization;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Organization;

/**
 * Short name under which an organization is reached as a subdomain.
 */
@Entity
public class DomenName extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	@ManyToOne
	private Organization organization;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

}
