package ru.cyneza.geo.services.statistic;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;

/**
 * @see OrganizationStatistic
 */
public interface OrganizationStatisticService {
    /**
     * Внутренний метод для добавления открытия организации
     *
     * @param organization организация
     * @param app          приложение RS Client
     */
    void addView(Organization organization, String app);

    /**
     * Внутренний метод для добавления открытия организации
     *
     * @param organizationId идентификатор организации
     * @param app            приложение RS Client
     */
    void addView(long organizationId, String app);

    /**
     * Counts returned here are the factor-weighted aggregated totals, not the number of raw open
     * records.
     */
    long getViewCount(Organization organization);

    Map<Long, Long> getViewCount(List<Long> orgIds);

    long getViewCountFromDate(Organization organization, Date date);

    Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date date);

    long getViewCountForDate(Organization organization, Date date);

    Map<Long, Long> getViewCountForDate(List<Long> orgIds, Date date);

    long getTodayViewCount(Organization organization);

    Map<Long, Long> getTodayViewCount(List<Long> orgIds);

    long getViewCountByPeriod(Organization organization, Date start, Date end);

    List<StatisticPoint> getViewsHistory(Organization organization);

    List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date end);
}
