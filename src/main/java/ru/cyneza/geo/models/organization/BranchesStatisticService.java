/*
 * The contract for getting statistics for one branch by id, or for every branch together.
 */
package ru.cyneza.geo.models.organization;

import ru.cyneza.geo.models.BranchStatistic;

public interface BranchesStatisticService {

	public BranchStatistic getStatisticForBranch(long id);

	public OrganizationsStatistic getStatisticForAllBranches();
}
