/*
 * Declares data access for CallTask records and the reporting queries built on them. It lists
 * tasks by status, picks the next organization for a job or a bot job, and counts or lists the
 * tasks and organizations tied to one user within a date range, sometimes also filtered by status.
 * Each date-range query takes a start and end Date alongside the user.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.callcenter.CallTask;
import ru.cyneza.geo.models.callcenter.audit.OrganizationChanges;

public interface CallTaskDao extends Dao<CallTask> {

    public List<Organization> findAll(User user);

    public List<CallTask> findAll(CallTask.StatusType status);

    public List<CallTask> findAllWithUsers(CallTask.StatusType status);

    public List<CallTask> findAllFetchAll();

    Long findFirstOrganizationForJob(RSBranch rsBranch, Long jobId);

    /**
     * Returns only a Long count, not the tasks; from and to bound the period.
     */
    public Long getCountTaskWithUserAndDate(User user, Date from, Date to, CallTask.StatusType status);

    public Long getCountTaskWithUserAndDateUnique(User user, Date from, Date to, CallTask.StatusType status);

    public Long getCountOrganizationWithUserAndDateUnique(User user, Date from, Date to, CallTask.StatusType status);

    public Long getCountUOrganizationWithUserAndDateUnique(User user, Date from, Date to, CallTask.StatusType status);

    public List<AbstractOrganization> getOrganizationsWithUserAndDateAndStaus(User user, Date date, Date toDate, CallTask.StatusType status);

    /**
     * The candidate is chosen only from the supplied list of abstract organization ids.
     */
    public AbstractOrganization findFirstAbstractOrganizationForBotJob(Long jobId, List<Long> abstractOrganizationIds);

    /**
     * Returns a single CallTask for the organization rather than a list.
     */
    public CallTask find(AbstractOrganization abstractOrganization);

    public List<AbstractOrganization> getOrganizationsByPeriodWithUser(User user, Date date, Date toDate);

    /**
     * Counts changes of one field type made by the user between the two dates.
     */
    public Long getOrganizationChangesCount(final OrganizationChanges.FieldName type, final User user, Date date, Date toDate);

    /**
     * Возвращает организации, по которым были колл-задачи,
     * где указанный тип, заполнил тип
     *
     * @param fieldName тип
     * @param user      пользователь
     * @param from      дата от
     * @param to        дата по
     */
    public List<Organization> getOrganizationChages(final OrganizationChanges.FieldName fieldName, User user, Date from, Date to);
}
