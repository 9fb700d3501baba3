/*
 * Reads Tag entities by name pattern, keyword, exact or case-insensitive name, and counts or ranks
 * tags by the organizations that carry them. Simple lookups use the inherited JPA helpers. The
 * branch count runs plain SQL through the Hibernate Session, while the ranking and word-statistics
 * lookups use native SQL mapped to Tag. getLike chooses between a lookup by id and one by exact
 * name.
 */
package ru.cyneza.geo.dao.ejb3;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;

import ru.cyneza.geo.dao.TagDao;
import ru.cyneza.geo.models.SpecialTag;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;

public class EJB3TagDao extends EJB3Dao<Tag> implements TagDao {

    private static final long serialVersionUID = 1L;

	public EJB3TagDao() {
		super();
	}

	public EJB3TagDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
    @SuppressWarnings("unchecked")
    public List<Tag> findByNamePattern(String pattern) {
		if (StringUtils.isEmpty(pattern))
			return new ArrayList<Tag>(0);
        // A null or empty pattern returns an empty list before any query. Otherwise
        // StringToGeoObjectHelper.prepareForLike prepares the pattern, which is compared with the
        // lowercased tag name.
        Query query = applyResultLimit(
        	createQueryWithParams("SELECT t FROM Tag t WHERE lower(t.name) like ?1")
	    ).setParameter(1, StringToGeoObjectHelper.prepareForLike(pattern));
        applyResultLimit(query);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Tag> findByKeyword(String keyword) {
		// A null keyword throws here. The match against lowercased keyword names is exact, and a
		// tag is listed once for each matching keyword.
		keyword = keyword.toLowerCase();
		String queryString = "SELECT t FROM Tag t, IN(t.keywords) k WHERE lower(k.name) = ?1";
		return createQueryWithParams(queryString).setParameter(1, keyword).getResultList();
	}

	@Override
	public Class<Tag> getPersitentClass() {
		return Tag.class;
	}

	@Override
	public SpecialTag getTagType(Tag tag) {
		// Any exception, such as no SpecialTag row, several rows or a null tag id, becomes a null
		// result.
		try {
			String queryString = "SELECT st FROM SpecialTag st WHERE st.tagId=?1";
			return (SpecialTag) createQueryWithParams(queryString).setParameter(1, tag.getId().longValue()).getSingleResult();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Tag findExactName(String name) {
		return firstOrNullCheck(findAllByProperty("name", name, false, ""));
	}

	@Override
	public Tag getLike(Tag object) {
		// A set id takes precedence, so the lookup is by id even when a name is present. With
		// neither an id nor a name, null is returned.
		if (object.getId() != null)
			return findById(object.getId());

		if (!StringUtils.isEmpty(object.getName()))
			return findExactName(object.getName());
		return null;
	}

    @Override
    public List<Tag> findTagsByNameIgnoreCase(String name) {
        return createQueryWithParams("from Tag where lower(name) = :name")
                .setParameter("name", name.toLowerCase())
                .getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getCountUseTagInRSBranch(Long tagId, Long idRSBranch) {

        // Unwraps the Hibernate Session behind the EntityManager to run plain SQL with named
        // parameters.
        Session session = (Session) getEntityManager().getDelegate();
        // Counts non-archived organizations tagged with tagId that are either linked to the branch
        // through organization_rsbranch or have a building in one of the branch towns. The left
        // join keeps organizations without a building, so the direct-link test can still match
        // them.
        List<Object> result = session.createSQLQuery("SELECT count(o.id) " +
            " FROM organization as o " +
            "	left outer join geoobject g on (o.building_id = g.id), " +
            "	tag_organization t " +
            " WHERE " +
            " 	t.organizations_id = o.id and " +
            " 	o.archive = false and " +
            " 	( " +
            "		exists( " +
            "			select o_b.organization_id " +
            "			from organization_rsbranch o_b " +
            "			where o_b.rsbranches_id = :idRSBranch and o_b.organization_id =o.id) " +
            "		or (o.building_id is not null and " +
            "			 exists( " +
            "			 	select rtl.town_id " +
            "			 	from rsbranchs_towns_link rtl " +
            "			 	where rtl.rsbranch_id=:idRSBranch " +
            "			 	and g.building_town_id=rtl.town_id " +
            "			 ))" +
            "	) " +
            " and " +
            " 	t.tags_id = :tagId ")
            .setParameter("tagId",tagId)
            .setParameter("idRSBranch",idRSBranch)
            .list();

        // An aggregate without group by yields exactly one row, so get(0) exists. The count
        // arrives as a BigInteger.
        return ((BigInteger)result.get(0)).longValue();
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<Tag> getTopTagsByOrganizationsId(List<Long> orgsId, int limit) {
        // The ids are joined into the in (...) list. An empty list returns no tags.
        if (orgsId == null || orgsId.isEmpty())
            return new ArrayList<Tag>(0);
        String listIds = StringUtils.join(orgsId, ",");
        // Groups the tag links of the given organizations by tag and orders by link count, most
        // first. For ids [3, 7], %s becomes 3,7.
        String sqlString = "select t.id, t.name " +
            " from Tag t " +
            "  left join tag_organization t_o on (t_o.tags_id=t.id) " +
            "where  " +
            " t_o.organizations_id in (%s) " +
            " group by t.id, t.name " +
            " order by count(t.id) desc ";

        Query nativeQuery = getEntityManager().createNativeQuery(String.format(sqlString, listIds), Tag.class);
        // A limit of zero or below returns every ranked tag.
        if(limit > 0)
            nativeQuery.setMaxResults(limit);

        return nativeQuery.getResultList();
    }

    @Override
    public Tag findTagByYandexStat(String yandexstat, Long branchId) {
        // Among the word-statistics entries for this branch whose name equals the keyword,
        // ignoring case, takes the tag of the entry with the highest value. No match gives null.
        List<Tag> tags = getEntityManager().createNativeQuery("select t.* from yandex_wordstat yw " +
            " join tag t on t.id = yw.tag_id " +
            " where yw.branch_id = :branchId and " +
            " lower(yw.name) = :keyword " +
            "order by yw.value desc", Tag.class)
            .setParameter("branchId", branchId)
            .setParameter("keyword", yandexstat.toLowerCase())
            .setMaxResults(1)
            .getResultList();
        if (tags.isEmpty())
            return null;
        return tags.get(0);
    }
}
