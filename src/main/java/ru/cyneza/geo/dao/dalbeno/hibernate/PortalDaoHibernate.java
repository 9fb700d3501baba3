/*
 * Fetches PortalLayout fragments (content placed at a named position) and portal menus through
 * JPQL read queries. Every single-fragment lookup matches the position by its ident and then fixes
 * scope: a null branch or page column means the fragment applies everywhere, and a bound value
 * narrows it to one branch or one page. The Extend variants also require an exact extend value,
 * while the others do not filter on extend at all, so they can match a fragment carrying any
 * extend. Single lookups pass the result list to firstOrNull and cast what comes back.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.dalbeno.PortalDao;
import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.portal.PortalMenu;

public class PortalDaoHibernate extends DaoHibernate<Long, PortalLayout> implements PortalDao {
    @Override
    public Class<PortalLayout> getPersitentClass() {
        return PortalLayout.class;
    }

    /**
     * Global fragment: branch and page must both be null, so a fragment at the same position with
     * a branch or page set is never returned here.
     */
    @Override
    public PortalLayout getPageContent(String ident) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l  where l.position.ident = :position and l.branch is null and l.page is null")
                .setParameter("position", ident)
                .getResultList());
    }

    /**
     * Branch-wide fragment: branch must equal the argument while page stays null, so page-specific
     * fragments of that branch are excluded.
     */
    @Override
    public PortalLayout getPageContentForBranch(String ident, RSBranch branch) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l  where l.position.ident = :position and l.branch = :branch and l.page is null")
                .setParameter("position", ident)
                .setParameter("branch", branch)
                .getResultList());
    }

    /**
     * Most specific lookup without extend. The page is lowercased before binding, so only stored
     * lowercase page values can match, e.g. "News" is sent as "news"; a null page throws before
     * any query runs.
     */
    @Override
    public PortalLayout getPageContentForBranchAndPage(String ident, String page, RSBranch branch) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l where l.page=:page  and l.position.ident = :position and l.branch = :branch")
                .setParameter("page", page.toLowerCase())
                .setParameter("position", ident)
                .setParameter("branch", branch)
                .getResultList());
    }


    /**
     * Page fragment shared by all branches: page must match and branch must be null.
     */
    @Override
    public PortalLayout getPageContentForPage(String ident, String page) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l where l.page=:page  and l.position.ident = :position and l.branch is null")
                .setParameter("page", page.toLowerCase())
                .setParameter("position", ident)
                .getResultList());
    }

    @Override
    public PortalLayout getPageContentAndExtend(String ident, String extend) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l  where l.position.ident = :position and l.branch is null and l.page is null and  l.extend=:extend")
                .setParameter("position", ident)
                .setParameter("extend", extend)
                .getResultList());
    }

    @Override
    public PortalLayout getPageContentForBranchAndExtend(String ident, RSBranch branch, String extend) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l  where l.position.ident = :position and l.branch = :branch and l.page is null and  l.extend=:extend")
                .setParameter("position", ident)
                .setParameter("branch", branch)
                .setParameter("extend", extend)
                .getResultList());
    }

    @Override
    public PortalLayout getPageContentForBranchAndPageAndExtend(String ident, String page, RSBranch branch, String extend) {
        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l where l.page=:page  and l.position.ident = :position and l.branch = :branch and  l.extend=:extend")
                .setParameter("page", page.toLowerCase())
                .setParameter("position", ident)
                .setParameter("branch", branch)
                .setParameter("extend", extend)
                .getResultList());
    }

    /**
     * Page fragment without a branch that also must match extend; the page is lowercased like in
     * the other page lookups.
     */
    @Override
    public PortalLayout getPageContentForPageAndExtend(String ident, String page, String extend) {

        return (PortalLayout) firstOrNull(createReadQuery("from PortalLayout l where l.page=:page  and l.position.ident = :position and l.branch is null and l.extend=:extend")
                .setParameter("page", page.toLowerCase())
                .setParameter("position", ident)
                .setParameter("extend", extend)
                .getResultList());
    }

    /**
     * Returns fragments of every scope; ordering by page, then branch, groups fragments of the
     * same scope together, with position ident breaking ties.
     */
    @Override
    public List<PortalLayout> getFragments() {
        return createReadQuery("from PortalLayout order by page, branch, position.ident").getResultList();
    }

    /**
     * Only fragments bound to this branch, so global ones with a null branch are absent; the
     * tie-break here is position name rather than ident.
     */
    @Override
    public List<PortalLayout> getFragmentsForBranch(RSBranch branch) {
        return createReadQuery("from PortalLayout l where l.branch = :branch order by page, branch, position.name")
                .setParameter("branch", branch)
                .getResultList();
    }


    /**
     * The cross join with RSBranch, pinned to the argument by b = :branch, lets one condition
     * admit both the menus of that branch and menus whose branch is null, which are shared by all
     * branches; the highest positionOrder comes first.
     */
    @Override
    public List<PortalMenu> getPortalMenuListForBranch(RSBranch branch) {
        return getEntityManager()
                .createQuery("select pm from PortalMenu pm, RSBranch b where (pm.branch = b or pm.branch is null) and b = :branch order by pm.positionOrder desc")
                .setParameter("branch", branch)
                .getResultList();
    }
}
