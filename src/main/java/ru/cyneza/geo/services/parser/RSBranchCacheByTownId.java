/*
 * Declares lookup of the RSBranch that serves a given town id.
 */
package ru.cyneza.geo.services.parser;

import ru.cyneza.geo.models.RSBranch;

public interface RSBranchCacheByTownId {

	public RSBranch findByTownId(Long townId);
	
}
