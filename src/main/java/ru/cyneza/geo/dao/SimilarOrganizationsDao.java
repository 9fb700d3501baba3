/*
 * Long-keyed access to similar-organization show records. getSimilarOrganizations returns
 * organization ids, not entities, from an organization id, tags, a branch and a count.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.widgets.similarorg.SimilarOrgShow;

public interface SimilarOrganizationsDao extends com.googlecode.telvelix.dao.Dao<Long, SimilarOrgShow> {
	SimilarOrgShow getSimilarOrgShowsByOrganization(long orgId);

	List<Long> getSimilarOrganizations(Long orgId, List<Tag> list, RSBranch branch, int countOfOrg);
}
