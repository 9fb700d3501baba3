/*
 * Records each opening of an organization as a new OrganizationStatistic row and reads visit
 * figures back. The deprecated readers count raw rows with inclusive between bounds. The current
 * readers sum visitsCount of OrganizationAggregateStats over half-open windows (start inclusive,
 * finish exclusive), and getAggregateStats groups raw rows per organization over the same kind of
 * window. The class also looks up the RSBranchStatsFactor periods that hold a stats factor per
 * branch.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.OrganizationStatisticDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationStatistic;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSBranchStatsFactor;

public class EJB3OrganizationStatisticDao extends EJB3Dao<OrganizationStatistic> implements OrganizationStatisticDao {

	private static final long serialVersionUID = 1L;

	public EJB3OrganizationStatisticDao() {
		super();
	}

	public EJB3OrganizationStatisticDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<OrganizationStatistic> getPersitentClass() {
		return OrganizationStatistic.class;
	}

	@Override
	public void incrementOpenCount(Organization organization) {
		// A null organization records nothing and raises no error.
		if (organization == null) return;

		// Every call inserts a separate row, so an opening count comes from counting rows rather
		// than from updating a counter field.
		OrganizationStatistic os = new OrganizationStatistic();
		os.setOrganization(organization);
		save(os);
	}

	@Override
	@Deprecated
	public long getOpenCount(Long organizationId) {
		// count(*) never yields null, so an organization without rows gives 0.
		return ((Number) createQueryWithParams("select count(*) from OrganizationStatistic where organization.id = :id")
				.setParameter("id", organizationId).getSingleResult()).longValue();
	}

	@Override
	@Deprecated
	public long getOpenCountForDates(Long organizationId, Date dateStart, Date dateFinish) {
		// between includes both dateStart and dateFinish, unlike the half-open windows used by the
		// aggregate readers below.
		return ((Number) createQueryWithParams("select count(*) from OrganizationStatistic where organization.id = :id and createdAt between :dateStart and :dateFinish")
				.setParameter("id", organizationId)
				.setParameter("dateStart", dateStart)
				.setParameter("dateFinish", dateFinish)
				.getSingleResult()).longValue();
	}

	@Override
	public Map<Long, Long> getOpenCountOrganizationsForDates(List<Long> organizationIds, Date dateStart, Date dateFinish) {
		Map<Long, Long> result = new HashMap<Long, Long>();

		// Ids are joined into the query text. As in getOpenCountOrganizations, a null or empty
		// list returns early so "in ()" is never built.
		if (organizationIds == null || organizationIds.isEmpty())
			return result;
		String organizationIdsStr = StringUtils.join(organizationIds, ", ");

		// Window is start-inclusive and finish-exclusive. Organizations with no aggregate rows in
		// it are absent from the map rather than mapped to 0, so callers must treat a missing key
		// as zero.
		List<Object[]> resultList = createQueryWithParams(String.format("select os.organization.id as key, sum(os.visitsCount) as value from OrganizationAggregateStats os where os.organization.id in (%s) and os.startedAt >= :dateStart and os.startedAt < :dateFinish group by os.organization.id ", organizationIdsStr))
				.setParameter("dateStart", dateStart)
				.setParameter("dateFinish", dateFinish)
				.getResultList();

		for (Object[] row : resultList) {
			// row[0] is the organization id and row[1] the summed visits; going through Number
			// accepts whatever numeric type the provider returns.
			result.put(((Number) row[0]).longValue(), ((Number) row[1]).longValue());
		}
		return result;
	}

	@Override
	public Map<Long, Long> getOpenCountOrganizations(List<Long> organizationIds) {
		Map<Long, Long> result = new HashMap<Long, Long>();
		if (organizationIds == null || organizationIds.isEmpty())
			return result;

		String organizationIdsStr = StringUtils.join(organizationIds, ", ");
		// Same as the dated variant but over all aggregate rows of each organization; absent ids
		// again mean no rows.
		List<Object[]> resultList = createQueryWithParams(String.format("select os.organization.id as key, sum(os.visitsCount) as value from OrganizationAggregateStats os where os.organization.id in (%s) group by os.organization.id ", organizationIdsStr))
				.getResultList();
		for (Object[] row : resultList) {
			result.put(((Number) row[0]).longValue(), ((Number) row[1]).longValue());
		}
		return result;
	}

	@Override
	@Deprecated
	public List<OrganizationStatistic> getStatisticByOrganization(long orgId) {
		return createQueryWithParams("from OrganizationStatistic where organization.id = :id")
				.setParameter("id", orgId)
				.getResultList();
	}

	@Override
	@Deprecated
	public List<OrganizationStatistic> getStatisticByPeriod(long orgId, Date dateStart, Date dateFinish) {
		// Inclusive bounds, results in ascending createdAt order.
		return createQueryWithParams("from OrganizationStatistic where organization.id = :id and createdAt between :dateStart and :dateFinish order by createdAt")
				.setParameter("id", orgId)
				.setParameter("dateStart", dateStart)
				.setParameter("dateFinish", dateFinish)
				.getResultList();
	}

	@Override
	public Long getViewsCountByPeriod(long orgId, Date dateStart, Date dateFinish) {
		// sum() over no rows yields null, so a period with no aggregate rows gives 0.
		Number sum = (Number) createQueryWithParams("select sum(visitsCount) from OrganizationAggregateStats where organization.id = :id and startedAt >= :dateStart and startedAt < :dateFinish")
				.setParameter("id", orgId)
				.setParameter("dateStart", dateStart)
				.setParameter("dateFinish", dateFinish)
				.getSingleResult();
		return sum == null ? 0L : sum.longValue();
	}

	@Override
	public Date getFirstDateOfView(long orgId) {
		// Fetches all startedAt values in ascending order and keeps the first, so an organization
		// with no aggregate rows gives null.
		List<Date> dates = (List<Date>) createQueryWithParams("select startedAt from OrganizationAggregateStats where organization.id = :id order by startedAt")
				.setParameter("id", orgId)
				.getResultList();
		if (dates != null && !dates.isEmpty()) {
			return dates.get(0);
		}
		return null;
	}

	@Override
	public Date getLastAggregateDate() {
		// max over the whole table; null when there are no aggregate rows.
		return (Date) createQueryWithParams("select max(startedAt) from OrganizationAggregateStats")
				.getSingleResult();
	}
	@Override
	public List<Object[]> getAggregateStats(Date dateBegin, Date dateEnd) {
		// Each Object[] holds an organization id and its number of raw rows with createdAt in
		// [dateBegin, dateEnd).
		return createQueryWithParams("select os.organization.id , count(os.organization.id) from OrganizationStatistic os where os.createdAt >= :dateBegin and os.createdAt < :dateEnd group by os.organization.id")
				.setParameter("dateBegin", dateBegin)
				.setParameter("dateEnd", dateEnd)
				.getResultList();
	}

	@Override
	public Map<Long, Double> getFactorsRSBranches(Date date){
		// dateEnd is date plus one day, so a factor matches only if it covers the whole day: for
		// day D, dateBegin <= D and dateEnd >= D+1.
		Calendar dateEnd = Calendar.getInstance();
		dateEnd.setTime(date);
		dateEnd.add(Calendar.DAY_OF_YEAR, 1);
		List<Object[]> queryResult = createQueryWithParams(
				"select sf.rsBranch.id, sf.statsFactor from RSBranchStatsFactor sf where " +
				"\tsf.dateBegin <= :dateBegin and " +
				"\tsf.dateEnd >= :dateEnd")
				.setParameter("dateBegin", date)
				.setParameter("dateEnd", dateEnd.getTime())
				.getResultList();
		Map<Long, Double> result = new HashMap<Long, Double>();
		// If one branch has several matching factors, put keeps the last row returned, and the
		// query sets no order.
		for (Object[] obj : queryResult) {
			result.put(((Number) obj[0]).longValue(), ((Number) obj[1]).doubleValue());
		}
		return result;
	}

	@Override
	public List<RSBranchStatsFactor> getRSBrancheStatsFactorsAfterDate(RSBranch rsBranch, Date dateAfter) {
		// A null branch returns factors of all branches whose period ends on or after dateAfter;
		// otherwise only that branch's, each ordered by begin then end.
		if (rsBranch == null) {
			return createQueryWithParams("From RSBranchStatsFactor sf where sf.dateEnd >= :dateAfter order by sf.dateBegin , sf.dateEnd ")
					.setParameter("dateAfter", dateAfter).getResultList();
		} else  {
			return createQueryWithParams("From RSBranchStatsFactor sf where sf.dateEnd >= :dateAfter and sf.rsBranch.id = :rsBranchid order by sf.rsBranch.id, sf.dateBegin , sf.dateEnd")
					.setParameter("dateAfter", dateAfter)
					.setParameter("rsBranchid", rsBranch.getId()).getResultList();
		}
	}

	/**
	 * Both comparisons are inclusive, so a factor ending exactly at dateBegin or starting exactly
	 * at dateEnd counts as overlapping.
	 */
	@Override
	public List<RSBranchStatsFactor> findCrossRSBranchStatsFactor(Date dateBegin, Date dateEnd, Long rsBranchId) {
		// Finds factors of the branch whose period overlaps the range, including factors lying
		// wholly inside the range.
		return createQueryWithParams(
				"From RSBranchStatsFactor sf " +
				"where (sf.dateBegin <= :endFactor and sf.dateEnd >= :beginFactor) " +
				"and sf.rsBranch.id = :rsBranchId ")
				.setParameter("beginFactor", dateBegin)
				.setParameter("endFactor", dateEnd)
				.setParameter("rsBranchId", rsBranchId)
				.getResultList();
	}


}
