/*
 * Declares counts of organizations, sites, telephones and personal pages for one branch.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.RSBranch;

public interface OrganizationsStatisticService {
	
	long getOrganizationsCount(RSBranch branch);
	
	long getSitesCount(RSBranch branch);
	
	long getTelephonesCount(RSBranch branch);
	
	long getPersonalPagesCount(RSBranch branch);

}
