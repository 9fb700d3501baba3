/*
 * Declares getting, deleting and replacing an organization's logo from raw bytes, and checking its
 * storage directory.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.AbstractOrganization;

public interface OrganizationLogoService {

	String getOrganizationLogo(AbstractOrganization organization);

	void deleteOrganizationLogo(AbstractOrganization organization);

	void changeOrganizationLogo(AbstractOrganization organization, byte[] data);

	void checkDirectory();

}
