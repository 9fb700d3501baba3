package ru.cyneza.geo.services.portal;

import java.util.List;

import ru.cyneza.geo.models.RSBranch;

public interface BranchConfigurationService {

	/**
	 * Tells whether search results for this branch are redirected.
	 */
	public boolean isSearchResultRredirect(RSBranch rsBranch);

	public void setSearchRredirectBranches(List<Long> branchIds);
	public List<Long> getSearchRredirectBranchesId();
}
