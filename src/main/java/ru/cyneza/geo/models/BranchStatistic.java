/*
 * Serializable holder of four counts for a branch: organizations, sites, personal pages and
 * telephones. It has no logic, and each count stays 0 until it is set.
 */
package ru.cyneza.geo.models;

import java.io.Serializable;

public class BranchStatistic implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The counts are plain longs with no checks, so any value is accepted.
	 */
	private long organizationsCount;
	private long sitesCount;
	private long personalPagesCount;
	private long telephonesCount;
	
	public long getOrganizationsCount() {
		return organizationsCount;
	}
	
	public void setOrganizationsCount(long organizationsCount) {
		this.organizationsCount = organizationsCount;
	}

	public long getSitesCount() {
		return sitesCount;
	}
	
	public void setSitesCount(long sitesCount) {
		this.sitesCount = sitesCount;
	}

	public long getPersonalPagesCount() {
		return personalPagesCount;
	}
	
	public void setPersonalPagesCount(long personalPagesCount) {
		this.personalPagesCount = personalPagesCount;
	}	
	
	public long getTelephonesCount() {
		return telephonesCount;
	}

	public void setTelephonesCount(long telephonesCount) {
		this.telephonesCount = telephonesCount;
	}

}
