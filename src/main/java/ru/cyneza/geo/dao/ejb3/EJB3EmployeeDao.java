/*
 * Reads and maintains Employee records, which tie a Person to an Organization and an RSBranch, and
 * counts employees by town. Every lookup by person goes through getEmployee, and setBranch,
 * setOrganization and removeEmployee build on it: they update the record found, create one with
 * only the given link set, or remove it. The list and count queries put id lists straight into the
 * query text as comma-joined values.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.EmployeeDao;
import ru.cyneza.geo.models.Employee;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.models.RSBranch;

public class EJB3EmployeeDao extends EJB3Dao<Employee> implements EmployeeDao {

    private static final long serialVersionUID = 1L;

    public EJB3EmployeeDao() {
    }

    public EJB3EmployeeDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<Employee> getPersitentClass() {
        return Employee.class;
    }

    @Override
    public Employee getEmployee(Long personId) {
        // A null id skips the query and yields null, which the callers below treat the same as
        // finding no employee.
        if (personId == null) {
            return null;
        }

        // Positional parameter 1 binds the person id. getResultList is used rather than
        // getSingleResult, so an empty match does not raise NoResultException, and the list goes
        // to firstOrNullCheck.
        return (Employee) firstOrNullCheck(
                getEntityManager().createQuery("from Employee where person.id=?").setParameter(1, personId).getResultList());
    }

    @Override
    public Organization findOrganization(long personId) {
        Employee employee = getEmployee(personId);
        return employee == null ? null : employee.getOrganization();
    }

    @Override
    public RSBranch findRSBranch(long personId) {
        Employee employee = getEmployee(personId);
        return employee == null ? null : employee.getBranch();
    }

    @Override
    public void setBranch(Person person, RSBranch branch) {
        Employee emp = getEmployee(person.getId());
        // With no record yet, a new Employee is made with this branch and a null organization, and
        // flush writes the insert to the database at once. An existing record is managed, so
        // setBranch on it is saved at the next flush or commit.
        if (emp == null) {
            emp = new Employee(person, null, branch);
            getEntityManager().persist(emp);
            getEntityManager().flush();
        } else {
            emp.setBranch(branch);
        }
    }

    @Override
    public void setOrganization(Person person, Organization organization) {
        Employee emp = getEmployee(person.getId());
        // Works like setBranch: a new record gets the organization and a null branch, and an
        // existing one keeps its branch.
        if (emp == null) {
            emp = new Employee(person, organization, null);
            getEntityManager().persist(emp);
            getEntityManager().flush();
        } else {
            emp.setOrganization(organization);
        }
    }

    @Override
    public void removeEmployee(long personId) {
        Employee e = getEmployee(personId);
        // Removing a record for a person without one does nothing; otherwise the delete is flushed
        // at once.
        if (e != null) {
            getEntityManager().remove(e);
            getEntityManager().flush();
        }
    }

    @Override
    public List<Employee> findByOrganization(long organizationId) {
        return this.createQueryWithParams("from Employee where organization.id=?").setParameter(1, organizationId)
                .getResultList();
    }

    @Override
    public List<Employee> findByOrganizations(List<Long> organizationIds) {
        // The ids become literal query text, e.g. [3, 7] gives "organization.id in (3,7)".
        String ids = StringUtils.join(organizationIds, ",");
        return this.createQueryWithParams(String.format("from Employee where organization.id in (%s)", ids))
                .getResultList();
    }

    @Override
    public long getEmployeeCount(List<Long> towns) {
        // An empty town list returns 0 without querying. The count is read as Number and narrowed
        // with longValue, so the call does not depend on which numeric type the provider returns.
        if (towns != null && towns.isEmpty()) {
            return 0;
        }
        return ((Number) getEntityManager().createQuery(
                String.format("select count(*) from Employee e where e.organization.building.town in (%s)",
                        StringUtils.join(towns, ","))).getSingleResult()).longValue();
    }
}
