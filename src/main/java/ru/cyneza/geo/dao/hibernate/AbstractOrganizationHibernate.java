/*
 * Searches abstract organizations, and the root organizations under them, by name, comment, street
 * address, phone contacts and email or web contacts. Every finder returns a new empty list for a
 * blank query without touching the database; otherwise it builds JPQL or native SQL with bound
 * LIKE patterns. A branch id restricts results to that branch, while a null id selects only
 * organizations with no branch; the address search returns nothing without a branch.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.AbstractOrganizationDAO;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;

public class AbstractOrganizationHibernate extends DaoHibernate<Long, AbstractOrganization> implements AbstractOrganizationDAO {

    @Override
    public Class<AbstractOrganization> getPersitentClass() {
        return AbstractOrganization.class;
    }

    @Override
    public List<Organization> findRootOrganizationsByLikeName(String query) {
        if (StringUtils.isBlank(query)) {
            return new ArrayList<Organization>();
        }
        // Prefix match on the lowercased abstract organization name, returning only non-archived
        // root organizations under it; the query "Bank%" becomes the pattern "bank\%%", so the
        // user's percent sign is matched literally.
        return getEntityManager().createQuery(
                "select o "
                + " from AbstractOrganization ao "
                + " join ao.organizations o "
                + " where o.archive = false and o.parentId is null and "
                + " lower(ao.name) like :query ", Organization.class).setParameter("query",
                query.toLowerCase().replace("%", "\\%") + "%").getResultList();
    }

    public List<AbstractOrganization> findByQueryAndRSBranch(String query, Long branchId) {
        if (StringUtils.isBlank(query)) {
            return new ArrayList<AbstractOrganization>();
        }
        String queryText = query.trim().toLowerCase();
        // Backslash is escaped first; doing it after the other replacements would double the
        // backslashes they add, so "50%" correctly becomes "50\%".
        queryText = queryText.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");

        // Each space becomes a wildcard, so "  Red Cat " turns into "%red%cat%" and matches those
        // words in order with anything between them.
        queryText = "%" + queryText.replace(" ", "%") + "%";
        if (branchId != null) {
            // The name is matched alone when comment is null, because concatenating a null comment
            // makes the whole SQL expression null so it never matches; otherwise the pattern is
            // tried against "name, comment".
            return getEntityManager().createQuery(
                    "from AbstractOrganization "
                    + " where "
                    + " rsBranch.id = :branchId and "
                    + " (comment is null and lower(name) like :query "
                    + " or "
                    + " comment is not null and lower(name||', '||comment) like :query) "
                    + " order by name ", AbstractOrganization.class).setParameter("branchId", branchId).
                    setParameter("query", queryText).getResultList();
        } else {
            // A null branch id selects only organizations without a branch, not all of them.
            return getEntityManager().createQuery(
                    "from AbstractOrganization "
                    + " where "
                    + " rsBranch is null and "
                    + " (comment is null and lower(name) like :query "
                    + " or "
                    + " comment is not null and lower(name||', '||comment) like :query) "
                    + " order by name ", AbstractOrganization.class).
                    setParameter("query", queryText).getResultList();
        }
    }

    public List<AbstractOrganization> findByOrganizationAddressQuery(String query, Long branchId) {

        if (StringUtils.isBlank(query) || branchId == null) {
            return new ArrayList<AbstractOrganization>();
        }
        String queryText = query.trim().toLowerCase();
        // Splits at the first comma only: "lenina, 5" gives street "lenina" and building "5",
        // while "a, 5, 2" keeps "5, 2" as the building text.
        String[] words = queryText.split(",", 2);

        // Each fragment ends with "and" so that it chains into the fixed conditions that follow in
        // the SQL.
        String queryWhere = " lower(goS.name) like :streetQuery and";
        if (words.length > 1) {
            // The building number is compared exactly, not as a pattern.
            queryWhere += " go.building_number= :buildingNumber and";
        }
        // DISTINCT is needed because one abstract organization with several organizations at
        // matching buildings would otherwise repeat; the street is a substring match on the
        // lowercased text.
        Query resultQuery = getEntityManager().createNativeQuery(
                "select DISTINCT ao.* "
                + "from AbstractOrganization ao, geoobject go "
                + " join geoobject goS on (go.building_street_id = goS.id), "
                + " organization o "
                + "where "
                + " ao.branch_id = :branchId and "
                + queryWhere
                + "	ao.id = o.abstractorganization_id and "
                + "go.id = o.building_id ", AbstractOrganization.class)
                .setParameter("branchId", branchId)
                .setParameter("streetQuery", "%" + words[0].trim() + "%");
        if (words.length > 1) {
            // Bound only when the clause was added, since JPA rejects a parameter name that the
            // query does not contain.
            resultQuery.setParameter("buildingNumber", words[1].trim());
        }
        return resultQuery.getResultList();
    }

    public List<AbstractOrganization> findByPhone(String query, Long branchId) {
        if (StringUtils.isBlank(query)) {
            return new ArrayList<AbstractOrganization>();
        }
        // Substring match over fax, SIP, landline and mobile contact values; distinct because one
        // organization can have many matching contacts.
        if (branchId == null) {
            // Поискать по всем организациям без привязки к филиалу
            return getEntityManager().createNativeQuery(
                    "select  distinct ao.* " +
                    " from " +
                    " AbstractOrganization ao, " +
                    " contact c, " +
                    " organization o where  "+
                    " ao.branch_id is null and " +
                    " c.dtype in ('FaxContact','SipPhoneContact','PSTNPhoneContact','MobilePhoneContact') and "+
                    " lower(c.db_value) like :query and " +
                    " o.id = c.organization_id and " +
                    " o.abstractorganization_id = ao.id", AbstractOrganization.class)
                    .setParameter("query", "%"+query+"%")
                    .getResultList();
        } else {
            // По конкретному филиалу
            return getEntityManager().createNativeQuery(
                    "select  distinct ao.* " +
                            " from " +
                            " AbstractOrganization ao, " +
                            " contact c, " +
                            " organization o " +
                            " where "+
                            " ao.branch_id = :branchId and " +
                            " c.dtype in ('FaxContact', 'SipPhoneContact', " +
                            " 'PSTNPhoneContact','MobilePhoneContact') and "+
                            " lower(c.db_value) like :query and " +
                            " o.id = c.organization_id and " +
                            " o.abstractorganization_id = ao.id", AbstractOrganization.class)
                    .setParameter("query", "%"+query+"%")
                    .setParameter("branchId", branchId)
                    .getResultList();
        }
    }

    public List<AbstractOrganization> findByEmailOrWeb(String query, Long branchId) {
        if (StringUtils.isBlank(query)) {
            return new ArrayList<AbstractOrganization>();
        }
        // Same joins as the phone search, but over web page and email contacts, with the query
        // lowercased to line up with lower(c.db_value).
        if (branchId == null) {
            // Поискать по всем организациям без привязки к филиалу
            return getEntityManager().createNativeQuery(
                    "select  distinct ao.* " +
                    " from " +
                    " AbstractOrganization ao, " +
                    " contact c, " +
                    " organization o where  "+
                    " ao.branch_id is null and " +
                    " c.dtype in ('WebPageContact','EmailContact') and "+
                    " lower(c.db_value) like :query and " +
                    " o.id = c.organization_id and " +
                    " o.abstractorganization_id = ao.id", AbstractOrganization.class)
                    .setParameter("query", "%"+query.toLowerCase()+"%")
                    .getResultList();
        } else {
            // По конкретному филиалу
            return getEntityManager().createNativeQuery(
                    "select  distinct ao.* " +
                            " from " +
                            " AbstractOrganization ao, " +
                            " contact c, " +
                            " organization o " +
                            " where "+
                            " ao.branch_id = :branchId and " +
                            " c.dtype in ('WebPageContact','EmailContact') and "+
                            " lower(c.db_value) like :query and " +
                            " o.id = c.organization_id and " +
                            " o.abstractorganization_id = ao.id", AbstractOrganization.class)
                    .setParameter("query", "%"+query.toLowerCase()+"%")
                    .setParameter("branchId", branchId)
                    .getResultList();
        }
    }
}
