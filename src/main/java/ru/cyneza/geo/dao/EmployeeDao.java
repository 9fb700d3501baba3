/*
 * Declares employee persistence over the shared Dao contract: linking a person to an organization
 * or branch, removing by person id, and listing or counting employees for one or several
 * organizations.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Employee;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.models.RSBranch;

public interface EmployeeDao extends Dao<Employee> {

	Organization findOrganization(long organizationId);

	RSBranch findRSBranch(long branchId);

	void setOrganization(Person person, Organization organization);

	void setBranch(Person person, RSBranch branchId);

	void removeEmployee(long personId);

	Employee getEmployee(Long personId);
	
	List<Employee> findByOrganization(long organizationId);
	
	List<Employee> findByOrganizations(List<Long> organizationIds);
	
	/**
	 * Counts over the same list of organization ids that findByOrganizations takes, returning a
	 * primitive long instead of the list.
	 */
	long getEmployeeCount(List<Long> organizationIds);
}
