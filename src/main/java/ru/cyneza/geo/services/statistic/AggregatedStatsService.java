/*
 * Declares the aggregated view statistics API. addViews accumulates a weighted view amount for one
 * organization. The queries return view totals for one organization or for a list of organization
 * ids: overall, from a date, for a date, over a period, or as history points.
 */
package ru.cyneza.geo.services.statistic;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;

public interface AggregatedStatsService {
    /**
     * views is a float, so fractional weights accumulate.
     */
    void addViews(Organization organization, float views);

    long getViewCount(Organization organization);

    Map<Long, Long> getViewCount(List<Long> orgIds);

    long getTodayViewCount(Organization organization);

    Map<Long, Long> getTodayViewCount(List<Long> orgIds);

    long getViewCountFromDate(Organization organization, Date date);

    Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date date);

    long getViewCountForDate(Organization organization, Date date);

    Map<Long, Long> getViewCountForDate(List<Long> orgIds, Date date);

    long getViewCountForPeriod(Organization organization, Date start, Date end);

    List<StatisticPoint> getViewsHistory(Organization organization);

    List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date end);
}
