/*
 * Data access for PortalLayout records keyed by Long. It returns layout fragment lists, for all
 * branches or for one RSBranch, and single page content selected by an identifier combined with
 * any mix of page, branch and an extension string. It also returns the PortalMenu list of a
 * branch.
 */
package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.List;

import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.portal.PortalMenu;

public interface PortalDao extends Dao<Long, PortalLayout> {
    List<PortalLayout> getFragments();

    List<PortalLayout> getFragmentsForBranch(RSBranch branch);

    /**
     * Most specific lookup; the variants below drop the branch or the page.
     */
    PortalLayout getPageContentForBranchAndPage(String ident, String page, RSBranch branch);

    PortalLayout getPageContentForPage(String ident, String page);

    PortalLayout getPageContentForBranch(String ident, RSBranch branch);

    PortalLayout getPageContent(String ident);

    List<PortalMenu> getPortalMenuListForBranch(RSBranch branch);

    PortalLayout getPageContentAndExtend(String ident, String extension);

    PortalLayout getPageContentForBranchAndExtend(String ident, RSBranch branch, String extension);

    PortalLayout getPageContentForBranchAndPageAndExtend(String sectionName, String page, RSBranch branch, String extension);

    PortalLayout getPageContentForPageAndExtend(String sectionName, String page, String extension);
}
