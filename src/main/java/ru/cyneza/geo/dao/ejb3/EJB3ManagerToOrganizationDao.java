/*
 * Queries the ManagerToOrganization links between manager users and organizations, whose status is
 * either 'REQUEST' or 'APPROVED'. Branch-scoped queries join Employee on the manager's person, so
 * only managers with an Employee record in that branch are matched. getManagerForOrganization
 * builds on the association lookup and returns only its manager, or null when no approved link is
 * found.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.ManagerToOrganizationDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.advertisment.ManagerToOrganization;

public class EJB3ManagerToOrganizationDao extends EJB3Dao<ManagerToOrganization> implements ManagerToOrganizationDao {

    public EJB3ManagerToOrganizationDao() {
    }

    public EJB3ManagerToOrganizationDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<ManagerToOrganization> getPersitentClass() {
        return ManagerToOrganization.class;
    }

    @Override
    public ManagerToOrganization getManagerForOrganizationAssociation(Long organizationId) {
        // Only APPROVED links are matched, and the whole list of them goes to firstOrNullCheck.
        return (ManagerToOrganization) firstOrNullCheck(this
                .createQueryWithParams("from ManagerToOrganization r where r.organization.id=:id and r.status = 'APPROVED'")
                .setParameter("id", organizationId).getResultList());
    }

    @Override
    public User getManagerForOrganization(Long organizationId) {
        ManagerToOrganization ass = getManagerForOrganizationAssociation(organizationId);
        return ass == null ? null : ass.getManager();
    }

    @Override
    public List<ManagerToOrganization> getWaitingRequests(Long branchId) {
        // Implicit join of two roots: a link matches when its manager's person is an employee of
        // branch b and the link is still in REQUEST status.
        return this.createQueryWithParams("select a from ManagerToOrganization a, Employee e where a.manager.person = e.person and status='REQUEST' and e.branch.id = :b")
                .setParameter("b", branchId)
                .getResultList();
    }

    @Override
    public List<ManagerToOrganization> getAllForOrganization(Long organizationId) {
        return this.createQueryWithParams("from ManagerToOrganization where organization.id=:id").setParameter("id", organizationId)
                .getResultList();
    }

    @Override
    public List<Organization> findOrganizationForManager(Long managerId) {
        // IN(a.organization) joins the organization path, so the organizations themselves are
        // returned instead of the links, and only for APPROVED links.
        return this
                .createQueryWithParams(
                        "select o from ManagerToOrganization a, IN(a.organization) o where a.manager.id=:id and a.status='APPROVED'")
                .setParameter("id", managerId).getResultList();
    }

    @Override
    public ManagerToOrganization getRequest(Long organizationId, Long managerId) {
        // Uses firstOrNull, where the other lookups use firstOrNullCheck, on the REQUEST links for
        // this manager and organization pair.
        return (ManagerToOrganization) firstOrNull(this.createQueryWithParams(
                "from ManagerToOrganization where manager.id = :manId and organization.id = :orgId and status='REQUEST'")
                .setParameter("manId", managerId)
                .setParameter("orgId", organizationId)
                .getResultList());
    }

    @Override
    public List<ManagerToOrganization> findEnded(Date date, RSBranch branch) {
        // Approved links of the branch whose end date is on or before the given date, earliest end
        // date first. A date equal to an endDate still matches because of the <= test.
        return this
                .createQueryWithParams(
                        "select a from ManagerToOrganization a, Employee e where a.manager.person = e.person" +
                                " and status='APPROVED' and e.branch = :branch and a.endDate <= :date "
                                + "order by a.endDate")
                .setParameter("branch", branch)
                .setParameter("date", date)
                .getResultList();
    }

    @Override
    public List<ManagerToOrganization> findForBranch(RSBranch branch) {
        // Same join as findEnded without the date bound, so every approved link of the branch,
        // ordered by end date.
        return this
                .createQueryWithParams(
                        "select a from ManagerToOrganization a, Employee e where a.manager.person = e.person"
                                + " and status='APPROVED' and e.branch = :branch "
                                + "order by a.endDate")
                .setParameter("branch", branch)
                .getResultList();
    }

}
