/*
 * Persistent entity that links one organization, as owner of the one-to-one foreign key, to an
 * application name, on top of the temporal sequence base class.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

@Entity
public class OrganizationStatistic extends TemporalEntityBeanSequence {
    private static final long serialVersionUID = 1L;

    @OneToOne
    private Organization organization;
	private String appname;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppname() {
		return appname;
	}
}
