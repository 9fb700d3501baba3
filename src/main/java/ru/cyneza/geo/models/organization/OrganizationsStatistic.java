/*
 * A serializable wrapper around a map from Long keys to BranchStatistic, which
 * getStatisticForAllBranches returns. The setter stores the given map itself, so later changes to
 * it show through the getter.
 */
package ru.cyneza.geo.models.organization;

import java.io.Serializable;
import java.util.Map;

import ru.cyneza.geo.models.BranchStatistic;

public class OrganizationsStatistic implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private Map<Long, BranchStatistic> branchesStatistic;
	
	public void setBranchesStatistic(Map<Long, BranchStatistic> branchesStatistic) {
		this.branchesStatistic = branchesStatistic;
	}

	public Map<Long, BranchStatistic> getBranchesStatistic() {
		return branchesStatistic;
	}
	
	

}
