/*
 * Reads OrganizationAggregateStats rows, each holding a visitsCount and a startedAt date, and sums
 * or lists them per organization. Single-organization methods sum in one query and map an empty
 * sum, which SQL returns as null, to 0. Batch methods splice the ids into an IN list and group by
 * organization. Their rows pass through orgViewsListToMap, which fills in every requested id so
 * that callers can look up any of them. History methods turn rows into StatisticPoint values in
 * start-date order.
 */
package ru.cyneza.geo.dao.statistic.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.statistic.AggregatedStatisticDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationAggregateStats;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;
import ru.cyneza.util.DateUtils;

public class AggregatedStatisticDaoHibernate extends DaoHibernate<Long, OrganizationAggregateStats> implements AggregatedStatisticDao {
    @Override
    public Class<OrganizationAggregateStats> getPersitentClass() {
        return OrganizationAggregateStats.class;
    }

    /**
     * Only a row whose startedat exactly equals the value from DateUtils.today() is found.
     */
    @Override
    public OrganizationAggregateStats getCurrentStatistic(Organization organization) {
        Date today = DateUtils.today();

        return (OrganizationAggregateStats) firstOrNull(
                createReadQuery("from OrganizationAggregateStats where organization.id = :orgId and startedat = :startDate")
                        .setParameter("orgId", organization.getId())
                        .setParameter("startDate", today)
                        .getResultList()
        );
    }

    @Override
    public long getViewCount(Organization organization) {
        Number views = (Number) createReadQuery("select sum(visitsCount) from OrganizationAggregateStats where organization.id = :orgId")
                .setParameter("orgId", organization.getId())
                .getSingleResult();
        // A sum over no rows is null, e.g. for an organization never viewed, so 0 is returned
        // instead of unboxing null.
        if (views == null) return 0l;
        return views.longValue();
    }

    @Override
    public long getViewCountFromDate(Organization organization, Date today) {
        // The lower bound is inclusive: rows starting on or after the given date are summed.
        Number views = (Number) createReadQuery("select sum(visitsCount) from OrganizationAggregateStats where organization.id = :orgId and startedat >= :today")
                .setParameter("orgId", organization.getId())
                .setParameter("today", today)
                .getSingleResult();
        if (views == null) return 0l;
        return views.longValue();
    }

    @Override
    public long getViewCountByPeriod(Organization organization, Date start, Date end) {
        // Both bounds are inclusive, so a row starting exactly on end is counted.
        Number views = (Number) createReadQuery("select sum(visitsCount) from OrganizationAggregateStats where organization.id = :orgId and startedat >= :startDate and startedat <= :endDate ")
                .setParameter("orgId", organization.getId())
                .setParameter("startDate", start)
                .setParameter("endDate", end)
                .getSingleResult();
        if (views == null) return 0l;
        return views.longValue();
    }

    @Override
    public Map<Long, Long> getViewCount(List<Long> orgIds) {
        // An empty list returns early, since an IN list with no ids would not be valid query text.
        if (orgIds.isEmpty()) return Collections.emptyMap();
        // The ids are joined as text, e.g. [4, 8] becomes "4,8", giving in (4,8).
        String ids = StringUtils.join(orgIds, ",");

        return orgViewsListToMap(orgIds, createReadQuery(
                String.format("select organization.id, sum(visitsCount) from OrganizationAggregateStats  where organization.id in (%s) group by organization.id", ids))
                .getResultList());
    }

    @Override
    public Map<Long, Long> getViewCount(List<Long> orgIds, Date date) {
        if (orgIds.isEmpty()) return Collections.emptyMap();
        String ids = StringUtils.join(orgIds, ",");

        // The upper bound is strict: rows starting on the date itself are left out, unlike the
        // inclusive bounds of the period methods.
        return orgViewsListToMap(orgIds, createReadQuery(
                String.format("select organization.id, sum(visitsCount) from OrganizationAggregateStats where organization.id in (%s) and startedAt < :date group by organization.id", ids))
                .setParameter("date", date)
                .getResultList());
    }

    @Override
    public Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date today) {
        if (orgIds.isEmpty()) return Collections.emptyMap();
        String ids = StringUtils.join(orgIds, ",");

        return orgViewsListToMap(orgIds, createReadQuery(
                String.format("select organization.id, sum(visitsCount) from OrganizationAggregateStats where organization.id in (%s) and startedat >= :today group by organization.id", ids))
                .setParameter("today", today)
                .getResultList());
    }

    @Override
    public long getViewCountByDate(Organization organization, Date date) {
        // Sums only the rows starting exactly on the given date, and returns 0 when there are
        // none.
        Number countResult = (Number) createReadQuery(
                "select sum(visitsCount) from OrganizationAggregateStats where organization.id = :orgId and startedat = :targetDate")
                .setParameter("orgId", organization.getId())
                .setParameter("targetDate", date)
                .getSingleResult();
        if (countResult == null) return 0l;
        return countResult.longValue();
    }

    @Override
    public Map<Long, Long> getViewCountByDate(List<Long> orgIds, Date date) {
        if (orgIds.isEmpty()) return Collections.emptyMap();
        String ids = StringUtils.join(orgIds, ",");
        List<Object[]> orgViews = createReadQuery(
                String.format("select organization.id, sum(visitsCount) from OrganizationAggregateStats where organization.id in (%s) and startedat = :targetDate group by organization.id", ids))
                .setParameter("targetDate", date)
                .getResultList();
        return orgViewsListToMap(orgIds, orgViews);
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization, Date date) {
        // The bound id comes from getAbstractOrganization().getOrganizationId() rather than
        // getId() as in the count methods; only rows starting strictly before date are listed.
        return aggregatedStatsToStatisticPoints(
                createReadQuery("from OrganizationAggregateStats where organization.id = :id and startedAt < :date order by startedat")
                        .setParameter("id", organization.getAbstractOrganization().getOrganizationId())
                        .setParameter("date", date)
                        .getResultList());
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date end) {
        // The range is inclusive on both ends and ordered by start date.
        return aggregatedStatsToStatisticPoints(
                createReadQuery("from OrganizationAggregateStats where organization.id = :id and startedat >= :start and startedat <= :end order by startedat")
                        .setParameter("id", organization.getAbstractOrganization().getOrganizationId())
                        .setParameter("start", start)
                        .setParameter("end", end)
                        .getResultList()
        );
    }

    private List<StatisticPoint> aggregatedStatsToStatisticPoints(List<OrganizationAggregateStats> stats) {
        List<StatisticPoint> result = new ArrayList<>();
        for (OrganizationAggregateStats stat : stats) {
            // Math.round rounds each visits count to the nearest whole number, e.g. 12.7 gives 13,
            // whereas the batch maps truncate.
            result.add(new StatisticPoint(stat.getStartedAt(), Math.round(stat.getVisitsCount())));
        }
        return result;
    }

    private Map<Long, Long> orgViewsListToMap(List<Long> orgIds, List<Object[]> orgViews) {
        Map<Long, Long> result = new HashMap<>();
        for (Object[] orgView : orgViews) {
            // Each row is [organization id, sum]; the sum is read as a Double and longValue
            // truncates it, e.g. 12.7 becomes 12.
            Long orgId = (Long) orgView[0];
            Double count = (Double) orgView[1];
            result.put(orgId, count.longValue());
        }

        return checkNullValues(orgIds, result);
    }

    /*
 * if some organization does not have statistics then aggregated values are null and corresponding key missing in map
 * in result map null must be replaced with 0
 */
    private Map<Long, Long> checkNullValues(List<Long> orgIds, Map<Long, Long> orgViews) {
        // The result is rebuilt from orgIds rather than from the query rows, so its keys follow
        // the request. For ids [5, 7] with a row only for 5 summing 3, the map is {5=3, 7=0};
        // repeated ids collapse into one key.
        Map<Long, Long> result = new HashMap<>();

        for (Long id : orgIds) {
            Long visitCount = orgViews.get(id);
            if (visitCount == null) visitCount = 0l;
            result.put(id, visitCount);
        }

        return result;
    }

}
