/*
 * Dao for per-organization business information: fetch the record by organization id, or create a
 * default one for that id.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.OrganizationBusinessInformation;

public interface OrganizationBusinessInformationDao extends Dao<OrganizationBusinessInformation>{
	
	public OrganizationBusinessInformation getForOrganization(Long organizationId);
	public OrganizationBusinessInformation createDefault(Long organizationId);
}
