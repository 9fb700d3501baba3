/*
 * Records organization views and serves view statistics, with every query delegating to
 * AggregatedStatsService. A view is resolved to the designated organization of its abstract
 * organization and then throttled per user session. A set of id and timestamp records, stored
 * under a session attribute, allows one counted view per organization every six hours. A counted
 * view saves a detail record with the app name and adds a branch-weighted amount to the aggregate
 * inside one DaoManager transaction. Only after commit is the view noted in the session.
 */
package ru.cyneza.geo.services.statistic.impl;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationStatistic;
import ru.cyneza.geo.models.internal.statistic.SessionStatisticRecord;
import ru.cyneza.geo.models.internal.statistic.StatisticPoint;
import ru.cyneza.geo.services.session.LocalSessionDispatcher;
import ru.cyneza.geo.services.statistic.AggregatedStatsService;
import ru.cyneza.geo.services.statistic.OrganizationStatisticService;
import ru.cyneza.geo.services.statistic.StatFactorsService;

public class OrganizationStatisticServiceImpl implements OrganizationStatisticService {
    /**
     * Session attribute name under which the set of viewed organizations is kept.
     */
    private final static String KEY = OrganizationStatisticService.class.getSimpleName() + "_ORG_STAT";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private static final long TIME_UPDATE_STATS = 6L * 60L * 60L * 1_000L;
    private DaoManager daoManager;
    private LocalSessionDispatcher localSessionDispatcher;
    private StatFactorsService statFactorsService;
    private AggregatedStatsService aggregatedStatsService;

    public OrganizationStatisticServiceImpl(DaoManager daoManager,
                                            LocalSessionDispatcher localSessionDispatcher,
                                            StatFactorsService statFactorsService,
                                            AggregatedStatsService aggregatedStatsService) {
        this.daoManager = daoManager;
        this.localSessionDispatcher = localSessionDispatcher;
        this.statFactorsService = statFactorsService;
        this.aggregatedStatsService = aggregatedStatsService;
    }

    @Override
    public void addView(Organization organization, String app) {
        if (organization == null) {
            return;
        }

        Organization org = getOrganizationForStats(organization.getAbstractOrganization());

        // canAddView is not a pure check: for an expired record it already resets the stored
        // timestamp to now.
        if (org != null && canAddView(org.getId())) {
            daoManager.begin();
            // Сохраняем детальную запись открытия с указанием приложения
            incrementOpenCount(org, app);

            // Добавляем просмотры с учётом текущего коэффициента филиала
            incrementAggregatedCount(org);
            // Commit comes before the session update, so an exception in either save propagates
            // before the user is marked as having viewed the organization.
            daoManager.commit();

            // Записываем в сессию пользователя, что он просмотрел эту организацию
            updateUserSessionAfterView(org);
        }
    }

    /**
     * Returns the organization whose id equals the abstract organization's organizationId, or null
     * if that id is null or none matches. Example: organizationId 42 among organizations 41 and 42
     * yields 42, so a view of 41 is counted for 42.
     */
    private Organization getOrganizationForStats(AbstractOrganization abstractOrganization) {
        Long organizationId = abstractOrganization.getOrganizationId();

        if (organizationId != null) {
            for (Organization organization : abstractOrganization.getOrganizations()) {
                if (organizationId.equals(organization.getId())) {
                    return organization;
                }
            }
        }

        return null;
    }

    @Override
    public void addView(long organizationId, String app) {
        // If the lookup gives null, the other overload returns without recording anything.
        Organization organization = daoManager.getGenericDao().findById(Organization.class, organizationId);
        addView(organization, app);
    }

    @Override
    public long getViewCount(Organization organization) {
        return aggregatedStatsService.getViewCount(organization);
    }

    @Override
    public Map<Long, Long> getViewCount(List<Long> orgIds) {
        return aggregatedStatsService.getViewCount(orgIds);
    }

    @Override
    public long getViewCountFromDate(Organization organization, Date date) {
        return aggregatedStatsService.getViewCountFromDate(organization, date);
    }

    @Override
    public Map<Long, Long> getViewCountFromDate(List<Long> orgIds, Date date) {
        return aggregatedStatsService.getViewCountFromDate(orgIds, date);
    }

    @Override
    public long getViewCountForDate(Organization organization, Date date) {
        return aggregatedStatsService.getViewCountForDate(organization, date);
    }

    @Override
    public Map<Long, Long> getViewCountForDate(List<Long> orgIds, Date date) {
        return aggregatedStatsService.getViewCountForDate(orgIds, date);
    }

    @Override
    public long getTodayViewCount(Organization organization) {
        return aggregatedStatsService.getTodayViewCount(organization);
    }

    @Override
    public Map<Long, Long> getTodayViewCount(List<Long> orgIds) {
        return aggregatedStatsService.getTodayViewCount(orgIds);
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization) {
        return aggregatedStatsService.getViewsHistory(organization);
    }

    @Override
    public List<StatisticPoint> getViewsHistory(Organization organization, Date start, Date end) {
        return aggregatedStatsService.getViewsHistory(organization, start, end);
    }

    @Override
    public long getViewCountByPeriod(Organization organization, Date start, Date end) {
        return aggregatedStatsService.getViewCountForPeriod(organization, start, end);
    }

    private void incrementOpenCount(Organization organization, String app) {
        OrganizationStatistic organizationStatistic = new OrganizationStatistic();
        organizationStatistic.setOrganization(organization);
        organizationStatistic.setAppname(app);
        daoManager.getGenericDao().save(organizationStatistic);
    }

    private void incrementAggregatedCount(Organization organization) {
        // Each counted view adds the factor rather than 1; with a factor of 0.5, two views raise
        // the aggregate by 1.0.
        float factor = statFactorsService.getCurrentStatsFactor(organization);
        aggregatedStatsService.addViews(organization, factor);
    }

    private boolean canAddView(long orgId) {
        return !isUserViewedOrganization(orgId);
    }

    /**
     * Здесь мы добавляем в Set вновь просмотренную организацию.
     */
    private void updateUserSessionAfterView(Organization organization) {
        getRatedSet().add(new SessionStatisticRecord(organization.getId(), System.currentTimeMillis()));
    }

    /**
     * Lazily creates the set and stores it in the session once; later calls mutate that same set
     * in place.
     */
    private Set<SessionStatisticRecord> getRatedSet() {
        Set<SessionStatisticRecord> set = localSessionDispatcher.getAttribute(KEY, null);
        if (set == null) {
            set = CollectionFactory.newSet();
            localSessionDispatcher.setAttribute(KEY, set);
        }

        return set;
    }

    /**
     * Linear scan by id. Example: with the last view at 10:00, a check at 12:00 finds a gap of 2
     * hours, so it returns true and the view is skipped. At 17:00 the gap exceeds six hours, so
     * the time is reset to 17:00 and false lets the view count. A gap of exactly six hours still
     * returns true.
     */
    private boolean isUserViewedOrganization(long orgId) {
        for (SessionStatisticRecord value : getRatedSet()) {
            if (value.getId().equals(orgId)) {
                long timeMillis = System.currentTimeMillis();
                if (timeMillis - value.getTime() > TIME_UPDATE_STATS) {
                    //если прошло больше 6 часов, с прошлого просмотра
                    value.setTime(timeMillis);
                    return false;
                }

                return true;
            }
        }
        return false;
    }
}
