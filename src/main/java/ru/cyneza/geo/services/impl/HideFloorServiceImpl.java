/*
 * Decides whether floors are shown for a branch by checking its ID against the branch IDs in the
 * hide-floor map from PortalConstants.
 */
package ru.cyneza.geo.services.impl;

import java.util.HashSet;
import java.util.Set;

import ru.cyneza.geo.services.HideFloorService;
import ru.cyneza.geo.services.PortalConstants;

public class HideFloorServiceImpl implements HideFloorService {
	private Set<Long> hideFloorRSBranches;

	public HideFloorServiceImpl(PortalConstants portalConstants) {
		// Only the map's values are kept, so any branch ID that appears among them has its floors
		// hidden.
		hideFloorRSBranches = new HashSet<Long>(portalConstants.getHideFloorInBranch().values());
	}

	@Override
	public boolean isShowFloors(Long branchID) {
		return !hideFloorRSBranches.contains(branchID);
	}

}
