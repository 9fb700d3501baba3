package ru.cyneza.geo.services.portal;

import ru.cyneza.geo.models.Organization;

public interface AdvertismentPositionStateService {

	/**
	 * Checks whether the organization has an active admin comment position.
	 */
	public boolean hasActivAdminCommentPosition(Organization organization);
	
}
