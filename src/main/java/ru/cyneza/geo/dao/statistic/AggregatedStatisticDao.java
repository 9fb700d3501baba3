/*
 * Contract for reading an organization's aggregated view statistics. It offers totals for one
 * organization, and maps from organization id to total for a batch, each with or without a date
 * condition.
 */
package ru.cyneza.geo.dao.statistic;

import com.googlecode.telvelix.dao.Dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationAggregateStats;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;

public interface AggregatedStatisticDao extends Dao<Long, OrganizationAggregateStats> {

    OrganizationAggregateStats getCurrentStatistic(Organization organization);

    long getViewCount(Organization organization);

    /**
     * In the implementation every requested id becomes a key, with 0 when that organization has no
     * statistics.
     */
    Map<Long, Long> getViewCount(List<Long> orgIds);

    long getViewCountFromDate(Organization organization, Date today);

    Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date today);

    long getViewCountByDate(Organization organization, Date date);

    Map<Long, Long> getViewCountByDate(List<Long> orgIds, Date date);


    long getViewCountByPeriod(Organization organization, Date start, Date end);

    /**
     * Points come sorted by start date and are taken from before the given date.
     */
    List<StatisticPoint> getViewsHistory(Organization organization, Date date);

    List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date date);

    Map<Long, Long> getViewCount(List<Long> orgIds, Date date);
}
