package ru.cyneza.geo.services.portal;

import java.util.List;

import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;

public interface PortalLayoutService {
	
	/**
	 * Returns the layouts matching the given type and template.
	 */
	public List<PortalLayout> getPortalLayoutChain(String layoutType, String layoutTemplate);

	public PortalLayout getPortalLayout(String layoutType, String layoutTemplate);
	
	/**
	 * Variant that also takes the current branch into account.
	 */
	public List<PortalLayout> getPortalLayoutChain(String layoutType, String layoutTemplate, RSBranch currentBranch);
}
