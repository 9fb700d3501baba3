/*
 * Declares queries over ManagerToOrganization associations between managers and organizations: an
 * organization's manager, returned as a User or as the association row, waiting requests, every
 * association of one organization, organizations of a manager, and association lists for a branch,
 * optionally filtered by findEnded for a date.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.advertisment.ManagerToOrganization;

public interface ManagerToOrganizationDao extends Dao<ManagerToOrganization> {

	public User getManagerForOrganization(Long organizationId);

	public ManagerToOrganization getManagerForOrganizationAssociation(Long organizationId);

	public List<ManagerToOrganization> getWaitingRequests(Long organizationId);

	public List<ManagerToOrganization> getAllForOrganization(Long organizationId);

	/**
	 * Identifies a single request by the pair of organization id and manager id.
	 */
	public ManagerToOrganization getRequest(Long organizationId, Long managerId);

	public List<Organization> findOrganizationForManager(Long managerId);
	
	public List<ManagerToOrganization> findEnded(Date date, RSBranch branch);
	
	public List<ManagerToOrganization> findForBranch(RSBranch branch);
}
