/*
 * Queries Tiding news items and related counts through the inherited DAO helpers, mixing HQL
 * strings, Criteria and native spatial SQL. Most listing queries keep only published, non-archived
 * items ordered newest first, with a limit and offset or a count cap supplied by the caller.
 * Region-list queries put the ids straight into the HQL text and return an empty list or zero
 * without querying when the list is empty. Keyword search runs one substring query per field and
 * merges the hits in a set. Branch lookups either follow the region's branch collection or test a
 * point against the branch bounds geometry.
 */
package ru.cyneza.geo.dao.hibernate;

import com.google.common.collect.Lists;
import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import ru.cyneza.geo.dao.TidingDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.news.NewsBlockProperties;
import ru.cyneza.news.models.Rubric;
import ru.cyneza.news.models.Tiding;

public class TidingDaoHibernate extends DaoHibernate<Long, Tiding> implements TidingDao {

    /**
     * Supplies the entity class to the generic DaoHibernate base, which is keyed by Long ids.
     */
    @Override
    public Class<Tiding> getPersitentClass() {
        return Tiding.class;
    }

    /**
     * Counts TidingComment rows whose subject id equals this tiding's id; the result goes through
     * Number to long, so any numeric count type the query returns works.
     */
    @Override
    public Long findCommentsCount(Tiding tiding) {
        return ((Number) createReadQueryH("select count(*) from TidingComment c where c.subject.id=:id")
                .setParameter("id", tiding.getId()).uniqueResult()).longValue();
    }

    /**
     * Both ident and day must match exactly; uniqueResult gives null when nothing matches, and
     * Hibernate throws if more than one row matches.
     */
    @Override
    public Tiding findByIdentAndDate(String ident, Date date) {

        return (Tiding) createCriteria()
                .add(Restrictions.eq("ident", ident))
                .add(Restrictions.eq("day", date)).uniqueResult();
    }

    /**
     * Uses the same filter as findAllInRegion, so this count can drive paging of that list.
     */
    @Override
    public long findCountInRegion(Long regionId) {
        return ((Number) createReadQueryH("select count(*) from Tiding t " +
                "where t.region.id=:regionId AND t.published=true AND t.archived=false")
                .setParameter("regionId", regionId).uniqueResult()).longValue();
    }

    /**
     * Newest first; offset is the number of rows skipped and limit is the page size, so limit 10
     * with offset 20 returns the third page of ten.
     */
    @Override
    public List<Tiding> findAllInRegion(Long regionId, int limit, int offset) {
        return (List<Tiding>) createReadQueryH("from Tiding t where t.region.id=:regionId AND t.published=true AND t.archived=false ORDER BY t.createdAt DESC")
                .setParameter("regionId", regionId).setMaxResults(limit)
                .setFirstResult(offset).list();
    }

    /**
     * Rubric counterpart of findCountInRegion, with the same filter as findAllInRubric.
     */
    @Override
    public long findCountInRubric(Long rubricId) {
        return ((Number) createReadQueryH("select count(*) from Tiding t " +
                "where t.rubric.id=:rubricId AND t.published=true AND t.archived=false")
                .setParameter("rubricId", rubricId).uniqueResult()).longValue();
    }

    @Override
    public List<Tiding> findAllInRubric(Long rubricId, int limit, int offset) {
        return (List<Tiding>) createReadQueryH("from Tiding t where t.rubric.id=:rubricId AND t.published=true AND t.archived=false ORDER BY t.createdAt DESC")
                .setParameter("rubricId", rubricId).setMaxResults(limit)
                .setFirstResult(offset).list();
    }

    /**
     * Region ids are joined with commas into the in clause, so [3, 7] becomes "in (3,7)". An empty
     * list returns a new empty list early because "in ()" would not form a valid query. The
     * excluded id is bound as :e and count caps the rows.
     */
    @Override
    public List<Tiding> findAllNWithout(int count, Long excludeId, List<Long> regions) {
        if (regions.size() == 0) {
            return Lists.newArrayList();
        }

        return (List<Tiding>) createReadQuery(String.format("from Tiding t " +
                "where t.published = true and t.archived = false and t.id != :e " +
                "and t.region.id in (%s) order by t.createdAt desc", StringUtils.join(regions, ",")))
                .setParameter("e", excludeId).setMaxResults(count).getResultList();
    }

    /**
     * Same as the region variant of findAllNWithout but with no excluded id.
     */
    @Override
    public List<Tiding> findAllInRegions(int count, List<Long> regions) {
        if (regions.size() == 0) {
            return Lists.newArrayList();
        }

        return (List<Tiding>) createReadQuery(String.format("from Tiding t " +
                "where t.published = true and t.archived = false " +
                "and t.region.id in (%s) order by t.createdAt desc", StringUtils.join(regions, ",")))
                .setMaxResults(count).getResultList();
    }


    /**
     * Criteria version covering all regions; a null excludeId adds no exclusion, so the newest
     * count items are returned.
     */
    @Override
    public List<Tiding> findAllNWithout(int count, Long excludeId) {
        Criteria criteria = createCriteria()
                .add(Restrictions.eq("published", true))
                .add(Restrictions.eq("archived", false))
                .addOrder(Order.desc("createdAt"))
                .setMaxResults(count);
        if (excludeId != null) {
            criteria.add(Restrictions.not(Restrictions.eq("id", excludeId)));
        }
        return (List<Tiding>) criteria.list();
    }

    /**
     * Keeps only items whose additionalComment is set. The not-in clause is added only when at
     * least one id is passed, since an empty varargs array would give an empty in list.
     */
    @Override
    public List<Tiding> findWithCommentsWithOut(int count, Long... excludeIds) {
        Criteria criteria = createCriteria().add(Restrictions.eq("published", true))
                .add(Restrictions.eq("archived", false))
                .add(Restrictions.isNotNull("additionalComment"))
                .addOrder(Order.desc("createdAt")).setMaxResults(count);
        if (excludeIds.length != 0) {
            criteria.add(Restrictions.not(Restrictions.in("id", excludeIds)));
        }
        return (List<Tiding>) criteria.list();
    }

    /**
     * isNotEmpty on the images collection keeps items with at least one image; ids are excluded
     * under the same rule as findWithCommentsWithOut.
     */
    @Override
    public List<Tiding> findWithPhotoWithOut(int count, Long... excludeIds) {
        Criteria criteria = createCriteria().add(Restrictions.eq("published", true))
                .add(Restrictions.eq("archived", false))
                .add(Restrictions.isNotEmpty("images"))
                .addOrder(Order.desc("createdAt")).setMaxResults(count);

        if (excludeIds.length != 0) {
            criteria.add(Restrictions.not(Restrictions.in("id", excludeIds)));
        }
        return (List<Tiding>) criteria.list();
    }

    /**
     * Counts comments created strictly after startDate, with no published or archived filter.
     */
    @Override
    public long findNewNewsCommentCount(Date startDate) {
        return ((Number) createReadQuery("select count(*) from TidingComment where createdAt > :date")
                .setParameter("date", startDate).getSingleResult()).longValue();
    }

    /**
     * Counts all tidings created strictly after startDate, whether published or archived or not.
     */
    @Override
    public long findNewNewsCount(Date startDate) {
        return ((Number) createReadQuery("select count(*) from Tiding where createdAt > :date")
                .setParameter("date", startDate).getSingleResult()).longValue();
    }

    /**
     * Selects tidings whose region has an empty branches collection, still filtered to published
     * and non-archived items and paged newest first.
     */
    @Override
    public List<Tiding> findWihtOutBranches(int limit, int offset) {
        return createReadQueryH("from Tiding t " +
                "where t.region.branches is empty AND t.published=true AND t.archived=false " +
                "ORDER BY t.createdAt DESC")
                .setMaxResults(limit)
                .setFirstResult(offset).list();
    }

    /**
     * Builds one like clause per keyword joined with "and", so a row must contain every keyword.
     * For example {"Rain","City"} on title gives "lower(t.title) like :kw0 and lower(t.title) like
     * :kw1", bound to "%rain%" and "%city%". Both sides are lower-cased, so the match ignores
     * case. There is no published filter.
     */
    private List<Tiding> findByKeywordsInField(String[] keywords, String fieldName) {
        StringBuilder sql = new StringBuilder();
        sql.append("from Tiding t where ");
        int i = 0;
        for (i = 0; i < keywords.length; i++) {
            sql.append("lower(t." + fieldName
                    + ") like :kw" + i);
            if (i < keywords.length - 1) {
                sql.append(" and ");
            }
        }
        Query query = createReadQueryH(sql.toString());
        // Parameter names must match the kwN placeholders written in the loop above, one per
        // keyword index.
        for (i = 0; i < keywords.length; i++) {
            query.setParameter("kw" + i, "%" + keywords[i].toLowerCase()
                    + "%");
        }
        return (List<Tiding>) query.list();
    }

    /**
     * Runs eight per-field searches and unions them in a HashSet, so a tiding found in several
     * fields appears once according to Tiding's equals and hashCode. The list follows set
     * iteration order, not date, and is unmodifiable.
     */
    @Override
    public List<Tiding> findByKeywordsEverywhere(String[] words) {
        Set<Tiding> tempList = new HashSet<>();
        tempList.addAll(this.findByContent(words));
        tempList.addAll(this.findByDescription(words));
        tempList.addAll(this.findByPhotoDescription(words));
        tempList.addAll(this.findByRubric(words));
        tempList.addAll(this.findBySourceString(words));
        tempList.addAll(this.findByTags(words));
        tempList.addAll(this.findByTitle(words));
        tempList.addAll(this.findByVideo(words));

        return Collections.unmodifiableList(new ArrayList<Tiding>(tempList));
    }

    @Override
    public List<Tiding> findByContent(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "content"));
    }

    @Override
    public List<Tiding> findByDescription(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "description"));
    }

    @Override
    public List<Tiding> findByPhotoDescription(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "photoDescription"));
    }

    /**
     * The rubric.name path reaches through the rubric association, so this matches on the rubric's
     * name rather than on a column of the tiding.
     */
    @Override
    public List<Tiding> findByRubric(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "rubric.name"));
    }

    @Override
    public List<Tiding> findBySourceString(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "sourceString"));
    }

    /**
     * Unlike the field search, clauses are joined with "or" and each word is compared exactly
     * against the tag elements without lower-casing. For example {"sport","music"} matches tidings
     * tagged with either word. The list is not wrapped as unmodifiable.
     */
    @Override
    public List<Tiding> findByTags(String[] words) {
        StringBuilder sql = new StringBuilder();
        sql.append("from Tiding t where ");
        int i = 0;
        for (i = 0; i < words.length; i++) {
            sql.append(":tag" + i + " in elements(t.tags)");
            if (i < words.length - 1) {
                sql.append(" or ");
            }
        }
        Query query = createReadQueryH(sql.toString());
        for (i = 0; i < words.length; i++) {
            query.setParameter("tag" + i, words[i]);
        }
        return (List<Tiding>) query.list();
    }

    @Override
    public List<Tiding> findByTitle(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "title"));
    }

    @Override
    public List<Tiding> findByVideo(String[] words) {
        return Collections.unmodifiableList(findByKeywordsInField(words, "video"));
    }

    /**
     * Loads every NewsBlockProperties row for the branch and hands the list to firstOrNull to
     * reduce it to one value.
     */
    @Override
    public NewsBlockProperties findPropertiesForBranch(RSBranch branch) {
        return (NewsBlockProperties) firstOrNull(
                createReadQuery("from NewsBlockProperties where branch = :branch")
                        .setParameter("branch", branch)
                        .getResultList()
        );
    }

    /**
     * Membership test on the region's branches collection, with no published or archived filter
     * and no paging.
     */
    @Override
    public List<Tiding> findTidingsInBranch(RSBranch branch) {
        return (List<Tiding>) getEntityManager().createQuery(
                "from Tiding t where (:branch in elements(t.region.branches)) order by t.createdAt desc")
                .setParameter("branch", branch)
                .getResultList();
    }

    /**
     * Native SQL builds a WKT point from t.x and t.y in SRID 3395 and keeps tidings whose point
     * intersects the branch bounds; addEntity maps the t.* columns back to Tiding. Offset is
     * always applied, while a null size means no row limit. Selection is by geometry, not by
     * region membership, so results can differ from the other overload.
     */
    @Override
    public List<Tiding> findTidingsInBranch(RSBranch branch, int offset, Integer size) {
        SQLQuery query = getSession()
                .createSQLQuery("select t.* from Tiding t, rsbranch b " +
                        "where st_intersects(geomfromtext('POINT('||t.x||' '||t.y||')', 3395), b.bounds) " +
                        "and b.id = :id order by t.createdAt desc")
                .addEntity(Tiding.class);
        query.setParameter("id", branch.getId());
        query.setFirstResult(offset);
        if (size != null) {
            query.setMaxResults(size);
        }
        return query.list();
    }

    /**
     * Uses the same spatial condition as the paged overload and returns only the count, which the
     * native query yields as a BigInteger.
     */
    @Override
    public Long findTidingsCountInBranch(RSBranch branch) {
        SQLQuery query = getSession()
                .createSQLQuery("select count(*) from tiding t, rsbranch b where st_intersects(geomfromtext('POINT('||t.x||' '||t.y||')', 3395), b.bounds) and b.id = :id");
        query.setParameter("id", branch.getId());
        return ((BigInteger) query.uniqueResult()).longValue();
    }

    /**
     * Region and rubric variant that binds the Rubric entity itself and excludes one id as :e; an
     * empty region list returns an empty list.
     */
    @Override
    public List<Tiding> findAllNWithoutForRubricAndRegion(Rubric rubric, int count, Long excludeId, List<Long> regions) {
        if (regions.size() == 0) {
            return Lists.newArrayList();
        }

        return (List<Tiding>) createReadQuery(String.format("from Tiding t " +
                "where t.published = true and t.archived = false and t.id != :e " +
                "and t.region.id in (%s) and t.rubric = :rubric order by t.createdAt desc", StringUtils.join(regions, ",")))
                .setParameter("e", excludeId)
                .setParameter("rubric", rubric)
                .setMaxResults(count).getResultList();
    }

    /**
     * Paged region and rubric listing with no excluded id; offset is applied after the
     * newest-first ordering.
     */
    @Override
    public List<Tiding> findAllForRubricAndRegion(Rubric rubric, int count, int offset, List<Long> regions) {
        if (regions.size() == 0) {
            return Lists.newArrayList();
        }

        return (List<Tiding>) createReadQuery(String.format("from Tiding t where t.published = true and t.archived = false and t.region.id in (%s) and t.rubric = :rubric order by t.createdAt desc", StringUtils.join(regions, ",")))
                .setParameter("rubric", rubric)
                .setMaxResults(count)
                .setFirstResult(offset)
                .getResultList();
    }

    /**
     * Works like findAllForRubricAndRegion with a cutoff: 1000*3600*24 is 86,400,000 ms per day,
     * and times 14L gives 1,209,600,000 ms subtracted from now. Only items with a createdAt
     * strictly later than that cutoff pass.
     */
    @Override
    public List<Tiding> findActualAllForRubricAndRegion(Rubric rubric, int count, int offset, List<Long> regions) {
        if (regions.size() == 0) {
            return Lists.newArrayList();
        }

        // only tidings created within the last 14 days
        return (List<Tiding>) createReadQuery(
                String.format("from Tiding t where t.published = true and t.archived = false and t.region.id in (%s) and t.rubric = :rubric and t.createdAt > :mindate order by t.createdAt desc", StringUtils.join(regions, ",")))
                .setParameter("rubric", rubric)
                .setParameter("mindate", new Date(System.currentTimeMillis() - 1000*3600*24*14L))
                .setMaxResults(count)
                .setFirstResult(offset)
                .getResultList();
    }

    /**
     * Returns 0L for an empty region list without querying. Otherwise count(t) uses the same
     * filter as findAllForRubricAndRegion, so it can page that list.
     */
    @Override
    public Long findCountForRubricAndRegion(Rubric rubric, List<Long> regions) {
        if (regions.size() == 0) {
            return 0L;
        }

        return ((Number) createReadQuery(String.format("select count(t) from Tiding t where t.published = true and t.archived = false and t.region.id in (%s) and t.rubric = :rubric ", StringUtils.join(regions, ",")))
                .setParameter("rubric", rubric)
                .getSingleResult()).longValue();
    }
}
