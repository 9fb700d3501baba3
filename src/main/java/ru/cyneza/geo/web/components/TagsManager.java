/*
 * Deprecated component that holds an organization and handles tag actions on it. Adding a tag is
 * not supported. Removing a tag loads both the tag and the organization by id and lets the tag
 * detach itself.
 */
package ru.cyneza.geo.web.components;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;

@Deprecated
public class TagsManager {

	@Property
	private Organization organization;

	@Resource
	private DaoManagerServer daoManager;

	public void onActionFromAddTag(long organizationId, long tagId) {
		// Always throws, so any add-tag action ends with this exception.
		throw new UnsupportedOperationException();
	}

	public void onActionFromRemoveTag(long organizationId, long tagId) {
		Tag tag = daoManager.getTagDao().findById(tagId);
		tag.removeFromOrganization(daoManager.getOrganizationDao().findById(organizationId));
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public Organization getOrganization() {
		return organization;
	}
}
