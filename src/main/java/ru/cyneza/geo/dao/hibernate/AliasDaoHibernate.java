/*
 * Maintains URL aliases for organizations: it finds root organizations in a branch that still lack
 * an alias and those whose name or comment changed since a date, and it tidies CATALOG aliases.
 * aliasesToRootOrganization belongs before deleteUnusedAliases, because the delete drops every
 * CATALOG alias whose key is not a live root organization, including those still pointing at a
 * child.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.cyneza.geo.dao.AliasDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.UrlAliases;

public class AliasDaoHibernate extends DaoHibernate<Long, UrlAliases> implements AliasDao {

    @Override
    public Class<UrlAliases> getPersitentClass() {
        return UrlAliases.class;
    }

    @Override
    public List<Organization> findRootOrganizationInRSBranchNoAlias(Long branchId,
                                                                    UrlAliases.AppName appName) {
        // A null branch returns an immutable empty list.
        if (branchId == null) {
            return Collections.emptyList();
        }
        // Selects root, non-archived organizations of the branch whose id is not yet the idKey of
        // any alias for this application.
        return getEntityManager().createQuery(
                "select o from Organization o, RSBranch b "
                        + "where o.parent is null and o.abstractOrganization.rsBranch = b and b.id = :branchId and o.archive = false and "
                        + "o.id not in (select u.idKey from UrlAliases u \twhere u.appName = :appName " + " ) ")
                .setParameter("branchId", branchId)
                .setParameter("appName", appName)
                .getResultList();
    }

    @Override
    public List<Organization> findChangedOrganizationAfterDateInBranch(Date afterDate,
                                                                       Long branchId) {
        if (branchId == null) {
            return Collections.emptyList();
        }
        // An organization belongs to the branch either through rsBranches or because its
        // building's town is among the branch towns; distinct is needed because one organization
        // can have many audit rows, and the building is fetched in the same query.
        return getEntityManager()
                .createQuery("select distinct o from OrganizationAudit oa "
                        + "left join oa.organization o left join oa.changes c "
                        + "left join fetch o.building bd, RSBranch b where (b in elements(o.rsBranches) or bd is not null and bd.town in elements(b.towns))  and b.id = :branchId and "
                        + "c.fieldName in ('NAME','COMMENT') and oa.dateUpdate >= :afterDate and o.archive = false and o.parent is null ")
                .setParameter("branchId", branchId)
                .setParameter("afterDate", afterDate)
                .getResultList();
    }

    @Override
    public Integer deleteUnusedAliases() {
        return getEntityManager()
                .createQuery("DELETE from UrlAliases ua where ua.appName = 'CATALOG' and ua.idKey not in (select o.id from Organization o where o.parent is null and o.archive = false)")
                .executeUpdate();
    }

    @Override
    public Integer aliasesToRootOrganization() {
        // Native PostgreSQL UPDATE ... FROM that moves a CATALOG alias from a child organization
        // to its parent's id. It climbs one level per run, so deeper nesting needs repeated calls.
        // Returns the number of updated rows.
        return getEntityManager()
                .createNativeQuery("update urlaliases "
                        + "\tset idkey = o.parent_id "
                        + "FROM organization o "
                        + "where "
                        + "\tappName = 'CATALOG' and  "
                        + "idkey = o.id and "
                        + "\to.parent_id is not null ")
                .executeUpdate();
    }

}
