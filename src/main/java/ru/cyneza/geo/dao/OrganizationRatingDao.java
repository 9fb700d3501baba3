/*
 * Reads an organization's rating and merges a new Integer array of results into it, together with
 * a publish flag.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.OrganizationRating;

public interface OrganizationRatingDao extends Dao<OrganizationRating> {
	
	public OrganizationRating findRatingByOrganization(long organizationId);
	
	public void mergeRatingOfOrganization(long organizationId, Integer[] results, boolean mayPublish);		
}
