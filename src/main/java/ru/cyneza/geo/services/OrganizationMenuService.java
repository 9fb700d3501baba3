package ru.cyneza.geo.services;

import java.util.List;

import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.geo.models.AdvancedMenuObject;

public interface OrganizationMenuService {

	/**
	 * Get additional menu items for organization
	 * 
	 * @param key
	 *            key to access remote contact service
	 * @param orgId
	 *            real id of organization
	 */
	public List<AdvancedMenuObject> getAdvancedMenuItems(AuthenticationKey key,
			long orgId);

}
