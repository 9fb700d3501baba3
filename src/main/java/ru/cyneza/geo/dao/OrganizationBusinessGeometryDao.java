/*
 * Declares a lookup of an organization's business geometries, taking an integer precision argument
 * alongside the organization.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationBusinessGeometry;

public interface OrganizationBusinessGeometryDao extends Dao<OrganizationBusinessGeometry>{

	
	public List<OrganizationBusinessGeometry> findAllBuisnessGeometry(Organization organization, int precision);
}
