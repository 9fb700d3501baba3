/*
 * Collects per-position statistics for one organization, copying the organization's id and name at
 * construction, so later changes to the Organization object do not reach it.
 */
package ru.cyneza.geo.assembler.copiers.advertisment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.models.Organization;

public class AdvertismentStatisitcs implements Serializable {
	private static final long serialVersionUID = 2734537089759974297L;
	private long organizationId;
	private String organizationName;
	private List<PositionStatistics> positionStatistics;
	
	public AdvertismentStatisitcs(Organization organization) {
		this.organizationId = organization.getId();
		this.organizationName = organization.getAbstractOrganization().getName();
		this.positionStatistics = new ArrayList<PositionStatistics>();
	}
	
	public void addPosition(PositionStatistics position) {
		this.positionStatistics.add(position);
	}

	public long getOrganizationId() {
		return organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	/**
	 * Returns the live list, so additions through it bypass addPosition; isEmpty stays true until
	 * the first position is added.
	 */
	public List<PositionStatistics> getPositionStatistics() {
		return positionStatistics;
	}
	
	public boolean isEmpty() {
		return positionStatistics.size() == 0;
	}
}
