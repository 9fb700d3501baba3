/*
 * JPA entity that marks one organization as a favorite. Each row holds a single many-to-one
 * reference.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Organization the desktop user keeps among favorites (desktop).
 */
@Entity
public class OrganizationFavorite extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

}
