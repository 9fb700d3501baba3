/*
 * Resolves which portal layout block to show for a page and a branch by trying four lookups, from
 * most to least specific: branch and page, page only, branch only, and the block alone. One method
 * returns the first match found. The chain methods collect every match until one is not marked
 * inherited, then reverse the list so the most general layout comes first. The branch comes from
 * WebTownService, or is passed in explicitly in the second overload.
 */
package ru.cyneza.geo.services.portal.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.cyneza.geo.dao.dalbeno.PortalDao;
import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.PortalLayoutService;

public class PortalLayoutServiceImpl implements PortalLayoutService {

	private final DaoManager daoManager;
	private final WebTownService webTownService;

	public PortalLayoutServiceImpl(final DaoManager daoManager, final WebTownService webTownService) {
		this.daoManager = daoManager;
		this.webTownService = webTownService;
	}

	@Override
	public PortalLayout getPortalLayout(String pageName, String blockName) {

		final PortalDao dao = daoManager.getDao(PortalDao.class);
		final RSBranch branch = webTownService.getBranch();

		// пытаемся достать блок для данной страницы филиала
		PortalLayout portalLayout = dao.getPageContentForBranchAndPage(blockName, pageName, branch);
		// Each fallback runs only if all more specific lookups returned null, so the first
		// non-null result wins.
		if (portalLayout == null) {
			// пытаемся достать блок для данной страницы
			portalLayout = dao.getPageContentForPage(blockName, pageName);
		}
		if (portalLayout == null) {
			// пытаемся достать блок для всех страниц филиала
			portalLayout = dao.getPageContentForBranch(blockName, branch);
		}
		if (portalLayout == null) {
			// This is the last resort, with neither page nor branch; if it also finds nothing,
			// null is returned.
			portalLayout = dao.getPageContent(blockName);
		}

		return portalLayout;
	}

	@Override
	public List<PortalLayout> getPortalLayoutChain(String pageName, String blockName) {
		final List<PortalLayout> chain = new ArrayList<>();
		final PortalDao dao = daoManager.getDao(PortalDao.class);
		final RSBranch branch = webTownService.getBranch();
		boolean continueLoading = true;
		// The && short-circuits, so once addChain returns false the remaining DAO lookups are not
		// made at all.
		continueLoading = continueLoading
				&& addChain(chain, dao.getPageContentForBranchAndPage(blockName, pageName, branch));
		continueLoading = continueLoading && addChain(chain, dao.getPageContentForPage(blockName, pageName));
		continueLoading = continueLoading && addChain(chain, dao.getPageContentForBranch(blockName, branch));
		continueLoading = continueLoading && addChain(chain, dao.getPageContent(blockName));
		// For example, if branch+page is found and inherited, page is null, and branch is found
		// but not inherited, the list is [branchPage, branch] and is reversed to [branch,
		// branchPage].
		Collections.reverse(chain);
		return chain;
	}

	@Override
	public List<PortalLayout> getPortalLayoutChain(String pageName, String blockName, RSBranch rsBranch) {
		final List<PortalLayout> chain = new ArrayList<>();
		final PortalDao dao = daoManager.getDao(PortalDao.class);
		boolean continueLoading = true;
		continueLoading = continueLoading
				&& addChain(chain, dao.getPageContentForBranchAndPage(blockName, pageName, rsBranch));
		continueLoading = continueLoading && addChain(chain, dao.getPageContentForPage(blockName, pageName));
		continueLoading = continueLoading && addChain(chain, dao.getPageContentForBranch(blockName, rsBranch));
		continueLoading = continueLoading && addChain(chain, dao.getPageContent(blockName));
		Collections.reverse(chain);
		return chain;

	}

	/**
	 * A missing layout is skipped and the walk goes on. A found layout is appended and ends the
	 * walk unless it is marked inherited.
	 */
	private boolean addChain(List<PortalLayout> layoutChain, PortalLayout portalLayout) {
		if(portalLayout != null) {
			layoutChain.add(portalLayout);
			return portalLayout.isInherited();
		}
		return true;
	}

}
