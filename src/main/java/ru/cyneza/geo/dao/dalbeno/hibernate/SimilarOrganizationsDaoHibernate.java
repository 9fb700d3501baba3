/*
 * Finds organizations similar to a given one, and reads the stored SimilarOrgShow record of an
 * organization. Similarity is computed in one native SQL query. It ranks other organizations
 * within one branch's reach by shared tags, then by their summed marks, and the ranked ids are
 * converted to Long with the source organization removed.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.SimilarOrganizationsDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.widgets.similarorg.SimilarOrgShow;

public class SimilarOrganizationsDaoHibernate extends DaoHibernate<Long, SimilarOrgShow> implements SimilarOrganizationsDao {


    @Override
    public Class<SimilarOrgShow> getPersitentClass() {
        return SimilarOrgShow.class;
    }

    /**
     * Positional parameter 1 binds the organization id, and the result list goes through
     * firstOrNullCheck.
     */
    @Override
    public SimilarOrgShow getSimilarOrgShowsByOrganization(long orgId) {
        return (SimilarOrgShow) firstOrNullCheck(getEntityManager().createQuery("from SimilarOrgShow where organization.id=?")
                .setParameter(1, orgId)
                .getResultList());

    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Long> getSimilarOrganizations(Long id, final List<Tag> tags, RSBranch rsbranch, int maxResult) {
        // Any missing input, including an empty tag list, yields an empty list without querying
        // the database.
        if (id == null || rsbranch == null || tags == null || tags.isEmpty()) {
            return Collections.emptyList();
        }

        // Builds the text of the IN list from the tag ids, e.g. tags with ids 3 and 9 become
        // "3,9".
        String tagsString = StringUtils.join(CollectionUtils.collect(tags, new Transformer() {
            @Override
            @SuppressWarnings("unchecked")
            public Object transform(Object item) {
                return ((Tag) item).getId();
            }
        }), ",");
        // Candidates are top-level organizations (no parent) that are not archived and carry at
        // least one of the tags. Each must be linked to the branch directly or sit in a building
        // whose town belongs to the branch. Rows rank first by how many of the tags match, then by
        // mark sum, with no marks counted as 0: an organization having tags 3 and 9 outranks one
        // having only 3, whatever their ratings.
        String query = String.format(
                "select o.id from Organization o "
                        + "left join tag_organization t on (t.organizations_id = o.id) "
                        + "left outer join geoobject go on (o.building_id = go.id) "
                        + "left join OrganizationMarks omarks on (omarks.organization_id = o.id) "
                        + "left join (select sum(m.value) s, m.organizationmarks_id from mark m group by m.organizationmarks_id) rating "
                        + "on (rating.organizationmarks_id = omarks.id) "
                        + "where o.parent_id is null and t.tags_id IN (%s) and o.archive = false "
                        + "and (exists( select o_rb.organization_id from organization_rsbranch o_rb  where  o_rb.rsbranches_id = %s and o.id = o_rb.organization_id) "
                        + "or (go.id is not null and go.building_town_id in (select town_id from rs" + "branchs_towns_link where rsbranch_id = %s))) "
                        + "group by o.id, rating.s order by count(t.tags_id) desc, case when rating.s is null then 0 else rating.s end desc",
                tagsString, rsbranch.getId(), rsbranch.getId()
        );


        // One extra row is fetched so that maxResult ids can still remain after the source
        // organization is dropped; the native query yields each id as a BigInteger.
        List<BigInteger> orgIds = getEntityManager().createNativeQuery(query).setMaxResults(maxResult + 1).getResultList();

        final List<Long> result = new ArrayList<>();
        for (BigInteger orgId : orgIds) {
            result.add(orgId.longValue());
        }

        //source organization must not be result
        result.remove(id);
        // Because id is a Long, remove(Object) drops the matching value rather than an index; if
        // the source was not among the rows, up to maxResult + 1 ids are returned.
        return result;
    }

}
