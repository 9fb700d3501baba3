/*
 * Persistence entity that links to one Organization through a many-to-one association, so many
 * such rows may point to the same organization.
 */
package ru.cyneza.geo.web.widgets.organizations;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;

@Entity
public class SelectedOrganization extends EntityBeanSeq {

	private static final long	serialVersionUID	= 1L;

	@ManyToOne
	private Organization			organization;

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public Organization getOrganization() {
		return organization;
	}
}
