/*
 * Declares organization mark queries: an int rating, the marks record, and organizations with the
 * highest rating among the given tags and organization ids.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationMarks;
import ru.cyneza.geo.models.Tag;

public interface OrganizationMarksDao extends Dao<OrganizationMarks>{

	public int getRating(Long organizationId);

	public OrganizationMarks findForOrganization(Long organizationId);

	public List<Organization> getOrganizationWithHighestRating(List<Tag> tag, List<Long> organizationIds);

}
