/*
 * Keeps per-organization aggregated view counters and answers view queries through
 * AggregatedStatisticDao, which is fetched from the shared DaoManager on every call. addViews
 * reads the current statistics record, creates one if it is absent, adds the given amount and
 * saves it. It opens no transaction itself, so callers such as the view-recording path wrap it in
 * begin and commit. The query methods pass straight through to DAO methods, some after computing
 * the start of the current day in the JVM default time zone.
 */
package ru.cyneza.geo.services.statistic.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.statistic.AggregatedStatisticDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationAggregateStats;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;
import ru.cyneza.geo.services.statistic.AggregatedStatsService;
import ru.cyneza.util.DateUtils;

public class AggregatedStatsServiceImpl implements AggregatedStatsService {
    private DaoManager daoManager;

    public AggregatedStatsServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public void addViews(Organization organization, float views) {
        OrganizationAggregateStats stats = daoManager.getDao(AggregatedStatisticDao.class).getCurrentStatistic(organization);

        // Example: with no current record, views 0.5 gives a new record with count 0.5 started at
        // DateUtils.today(); a later call with 1.0 raises it to 1.5.
        if (stats == null) {
            stats = new OrganizationAggregateStats();
            stats.setOrganization(organization);
            stats.setVisitsCount(views);
            stats.setStartedAt(DateUtils.today());
        } else {
            stats.setVisitsCount(stats.getVisitsCount() + views);
        }

        daoManager.getGenericDao().save(stats);
    }

    @Override
    public long getViewCount(Organization organization) {
        // The root organization only gates the query: without one the result is 0, otherwise the
        // DAO counts views for the given organization itself. The organization must be non-null.
        Organization rootOrganization = organization.getAbstractOrganization().getRootOrganization();

        if (rootOrganization != null) {
            return daoManager.getDao(AggregatedStatisticDao.class).getViewCount(organization);
        }

        return 0L;
    }

    @Override
    public Map<Long, Long> getViewCount(List<Long> orgIds) {
        // Truncates now to midnight of the current day, so 14:37:12.500 becomes 00:00:00.000 of
        // the same date, and passes that to the DAO with the ids.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        return daoManager.getDao(AggregatedStatisticDao.class).getViewCount(orgIds, calendar.getTime());
    }

    @Override
    public long getTodayViewCount(Organization organization) {
        return getViewCountFromDate(organization, DateUtils.today());
    }

    @Override
    public Map<Long, Long> getTodayViewCount(List<Long> orgIds) {
        return getViewCountFromDate(orgIds, DateUtils.today());
    }

    @Override
    public long getViewCountFromDate(Organization organization, Date date) {
        return daoManager.getDao(AggregatedStatisticDao.class).getViewCountFromDate(organization, date);
    }

    @Override
    public Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date date) {
        return daoManager.getDao(AggregatedStatisticDao.class).getViewCountFromDate(orgIds, date);
    }

    @Override
    public long getViewCountForDate(Organization organization, Date date) {
        // The ForDate methods map to the DAO's ByDate queries, which are separate from the
        // FromDate ones above.
        return daoManager.getDao(AggregatedStatisticDao.class).getViewCountByDate(organization, date);
    }

    @Override
    public Map<Long, Long> getViewCountForDate(List<Long> orgIds, Date date) {
        return daoManager.getDao(AggregatedStatisticDao.class).getViewCountByDate(orgIds, date);
    }

    @Override
    public long getViewCountForPeriod(Organization organization, Date start, Date end) {
        return daoManager.getDao(AggregatedStatisticDao.class).getViewCountByPeriod(organization, start, end);
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization) {
        // The same midnight truncation as the list variant of getViewCount, used here as the date
        // argument for the organization's history.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        return daoManager.getDao(AggregatedStatisticDao.class).getViewsHistory(organization, calendar.getTime());
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date end) {
        return daoManager.getDao(AggregatedStatisticDao.class).getViewsHistory(organization, start, end);
    }
}
