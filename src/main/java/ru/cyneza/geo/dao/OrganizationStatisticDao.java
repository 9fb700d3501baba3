/*
 * Declares view statistics for organizations: incrementing an open count, reading it in total or
 * between dates for one or many organizations, per-period statistic rows and view totals, and
 * aggregated data with per-branch factors.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationStatistic;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSBranchStatsFactor;

public interface OrganizationStatisticDao extends Dao<OrganizationStatistic> {
	
	void incrementOpenCount (Organization organization);
	
	long getOpenCount(Long organizationId);
	
	long getOpenCountForDates(Long organizationId, Date after, Date before);
	
	List<OrganizationStatistic> getStatisticByOrganization(long organizationId);
	
	List<OrganizationStatistic> getStatisticByPeriod(long organizationId, Date from, Date to);
	
	Long getViewsCountByPeriod(long organizationId, Date from, Date to);
	
	Date getFirstDateOfView(long organizationId); 
	
	/**
	 * Batch form of getOpenCountForDates: takes a list of organization ids and returns a map from
	 * Long to Long.
	 */
	Map<Long, Long> getOpenCountOrganizationsForDates(List<Long> organizationIds, Date after, Date before);
	
	Date getLastAggregateDate();
	
	/**
	 * Returns untyped Object[] rows, so callers must know the column order the implementation
	 * produces.
	 */
	List<Object[]> getAggregateStats(Date from, Date to);
	
	Map<Long, Double> getFactorsRSBranches(Date from);
	
	Map<Long, Long> getOpenCountOrganizations(List<Long> organizationIds);
	
	List<RSBranchStatsFactor> getRSBrancheStatsFactorsAfterDate(RSBranch rsBranch, Date date);
	
	List<RSBranchStatsFactor> findCrossRSBranchStatsFactor(Date from, Date to, Long branchId);
	
	
}
