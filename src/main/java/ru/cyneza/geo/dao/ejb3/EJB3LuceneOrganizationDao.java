/*
 * Searches organizations in two ways over shared filter state. Text searches ask the
 * LuceneInteractor for matching ids. resolveIds then loads them in batches with an HQL query that
 * adds the branch, town, parent-only, not-archived and result-limit filters, and passes the list
 * to applyGeometryFilter. findAll and findAllByTagId instead run a Hibernate Criteria through
 * every transformer in the transformers map, which setOnlyParent and setTownsFilter update. Filter
 * setters must be called before the query they should affect, and the settings stay on the
 * instance for later calls.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.dao.filters.BranchFilter;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.search.LuceneInteractor;

public class EJB3LuceneOrganizationDao extends EJB3OrganizationDao implements OrganizationDao, BranchFilter {

    /**
     * Largest number of ids put into one IN list, e.g. 600 ids are resolved as 256, 256 and 88.
     */
    private static final int RESOLVE_ID_BATCH_SIZE = 256;

    private LuceneInteractor indexInteractor;

    /**
     * Keyed by filter name, so calling a setter again replaces its transformer instead of adding a
     * second one. "limit" and "archive" are present from init on.
     */
    private Map<String, CriteriaTransformer> transformers = new HashMap<String, CriteriaTransformer>();

    /**
     * Comma-joined town ids for the HQL path, where the empty string means no town filter. A null
     * branchId likewise means no branch filter.
     */
    private String townsInFilter = "";
    private Long branchId = null;

    /**
     * Without an interactor the search methods throw until setIndexInteractor is called.
     */
    public EJB3LuceneOrganizationDao() {
        this.init();
    }

    public EJB3LuceneOrganizationDao(EntityManager entityManager) {
        super(entityManager);
        this.init();
    }

    public EJB3LuceneOrganizationDao(EntityManager entityManager, LuceneInteractor indexInteractor) {
        super(entityManager);
        this.indexInteractor = indexInteractor;
        this.init();
    }

    @Override
    public List<Organization> findAdvanced(String street, String house, String name, String contact) {
        return resolveIds(getIndexInteractor().getAdvanced(street, house, name, contact));
    }

    @Override
    public List<Organization> findByNameRoot(String name) {
        return resolveIds(getIndexInteractor().findOrganizationByNameRoot(name));
    }

    @Override
    public List<Organization> findByNameStartWith(String pattern) {
        return resolveIds(getIndexInteractor().findOrganizationByNameStartWith(pattern));
    }

    @Override
    public List<Organization> findByKeywordsRootAndPosition(String[] patterns, String street, String building) {
        return resolveIds(getIndexInteractor().findOraganizationByKeywordRootAndPosition(patterns, new String[] { street, building }));
    }

    @Override
    public List<Organization> findByContactValue(String text) {
        return resolveIds(getIndexInteractor().findOrganizationByContact(text));
    }

    @Override
    public List<Organization> findByKeywordRoot(String text) {
        return resolveIds(getIndexInteractor().findOrganizationByKeywordRoot(text));
    }

    private LuceneInteractor getIndexInteractor() {
        // Fails with a RuntimeException with a message, rather than a NullPointerException, when
        // no interactor was given.
        if (indexInteractor == null) {
            throw new RuntimeException("For use this method you need set up indexInteractor");
        }
        return indexInteractor;
    }

    private void init() {
        // Both transformers read getResultLimit and isOnlyNotArchive when they run, not when they
        // are registered, so later changes to those flags apply without registering them again.
        transformers.put("limit", new CriteriaTransformer() {
            @Override
            public Criteria transform(Criteria criteria) {
                int limit = getResultLimit();
                // A limit of zero or below means no limit.
                if (limit > 0) {
                    criteria.setMaxResults(limit);
                }
                return criteria;
            }
        });

        transformers.put("archive", new CriteriaTransformer() {
            @Override
            public Criteria transform(Criteria criteria) {
                if (isOnlyNotArchive()) {
                    return criteria.add(Restrictions.eq("archive", false));
                }
                return criteria;
            }
        });

    }

    private List<Organization> resolveOrganizations(List<Long> ids) {
        String idInString = StringUtils.join(ids, ',');

        StringBuilder queryBuilder = new StringBuilder();

        // Fetch-joins the building and its town so they load in the same query. With a branch
        // filter, RSBranch is added as a second root, tied to the bound :branch id.
        queryBuilder.append("select o from Organization o ").append("left join fetch o.building bd ").append("left join fetch bd.town ");
        if (branchId != null) {
            queryBuilder.append(",RSBranch b ");
        }
        queryBuilder.append("where o.id in (").append(idInString).append(")");

        if (branchId != null) {
            queryBuilder.append(" and b.id = :branch ");
        }

        if (isOnlyParent()) {
            queryBuilder.append(" and o.parent is null ");
        }

        if (isOnlyNotArchive()) {
            queryBuilder.append(" and o.archive = false ");
        }
        // With both filters the conditions are OR-ed, so an organization passes if the branch is
        // among its rsBranches or its building is in one of the towns. E.g. branch 5 and towns
        // "1,2" add "(b in elements(o.rsBranches) or bd.town.id in (1,2))".
        if (branchId != null && townsInFilter.length() > 0) {
            queryBuilder.append(" and (b in elements(o.rsBranches) or bd.town.id in (").append(townsInFilter).append(")) ");
        } else if (townsInFilter.length() > 0) {
            queryBuilder.append(" and bd.town.id in (").append(townsInFilter).append(") ");
        } else if (branchId != null) {
            queryBuilder.append(" and (b in elements(o.rsBranches)) ");
        }

        Query query = getEntityManager().createQuery(queryBuilder.toString());
        if (branchId != null) {
            query.setParameter("branch", branchId);
        }
        // The limit applies to each batch, so with a limit of 100 and 600 ids up to 300 rows can
        // come back in total.
        if (getResultLimit() > 0) {
            query.setMaxResults(getResultLimit());
        }

        // No order by is given, so rows come back in database order, not in the order of the ids.
        return query.getResultList();
    }

    @Override
    public List<Organization> resolveIds(List<Long> ids) {
        // Null or empty ids return a new empty list without a query and without the geometry
        // filter.
        if (ids == null || ids.size() == 0) {
            return new ArrayList<Organization>();
        }

        List<Organization> result = new ArrayList<Organization>();
        List<Long> batchQuery = new ArrayList<Long>(RESOLVE_ID_BATCH_SIZE);
        for (Long id : ids) {
            // Once a batch holds 256 ids, the next id first sends that batch through
            // resolveOrganizations and then starts a new one. The last partial batch is resolved
            // after the loop.
            if (batchQuery.size() < RESOLVE_ID_BATCH_SIZE) {
                batchQuery.add(id);
            } else {
                result.addAll(resolveOrganizations(batchQuery));
                batchQuery.clear();
                batchQuery.add(id);
            }
        }
        if (batchQuery.size() > 0) {
            result.addAll(resolveOrganizations(batchQuery));
        }

        return applyGeometryFilter(result);
    }

    @Override
    public List<Organization> findAll() {
        return executeCriteria(getHibernateSession().createCriteria(Organization.class));
    }

    private List<Organization> executeCriteria(Criteria criteria) {
        // Transformers run in HashMap order, and each one adds its own restriction, alias or
        // limit.
        for (CriteriaTransformer r : transformers.values()) {
            criteria = r.transform(criteria);
        }
        return criteria.list();
    }

    private Session getHibernateSession() {
        // getDelegate returns the provider's native object, so the cast holds only when Hibernate
        // is the JPA provider.
        return (Session) getEntityManager().getDelegate();
    }

    @Override
    public void setOnlyParent(boolean onlyParent) {
        // Keeps the superclass flag, which resolveOrganizations reads, and the Criteria
        // transformer in step.
        super.setOnlyParent(onlyParent);
        String key = "parent";
        if (onlyParent) {
            transformers.put(key, new CriteriaTransformer() {
                @Override
                public Criteria transform(Criteria criteria) {
                    return criteria.add(Restrictions.isNull("parent"));
                }
            });
        } else {
            transformers.remove(key);
        }
    }

    @Override
    public void setApplyGeometryFilter(boolean applyGeometryFilter) {
        // resolveIds filters its results through the superclass flag.
        super.setApplyGeometryFilter(applyGeometryFilter);
    }

    @Override
    public void setTownsFilter(final List<Long> towns) {
        // Null clears both the HQL string and the Criteria transformer. A non-null list is kept
        // twice: joined for the HQL path and captured by the transformer, which aliases building
        // as b. An empty list joins to "", so the HQL path then applies no town filter.
        if (towns == null) {
            townsInFilter = "";
            transformers.remove("branch");
        } else {
            townsInFilter = StringUtils.join(towns, ",");
            transformers.put("branch", new CriteriaTransformer() {
                @Override
                public Criteria transform(Criteria criteria) {
                    return criteria.createAlias("building", "b").add(Restrictions.in("b.town.id", towns));
                }
            });
        }
    }

    @Override
    public long getOrganizationCount(List<Long> towns) {
        // An empty list returns 0 without a query; only organizations with archive=false are
        // counted.
        if (towns != null && towns.isEmpty()) {
            return 0;
        }
        return ((Number) createQueryWithParams(
                String.format("select count(*) from Organization o where archive=false and o.building.town in (%s)", StringUtils.join(towns, ",")))
                .getSingleResult()).longValue();
    }

    @Override
    public int getOrganizationCountInBuilding(Long buildingId) {
        return ((Number) this
                .createQueryWithParams(
                        "select count(*)  " +
                                "from Organization o " +
                                " where archive=false and o.building.id = :buildingId ")
                .setParameter("buildingId", buildingId).getSingleResult()).intValue();
    }

    @Override
    public int getOrganizationCountInBuildings(List<Long> buildingIds) {
        // An empty list gives 0 without querying, and the count is narrowed to int.
        if (buildingIds.isEmpty()) {
            return 0;
        }
        return ((Number) createQueryWithParams(
                String.format("select count(*) from Organization o where archive=false and o.building.id in (%s)",
                        StringUtils.join(buildingIds, ","))).getSingleResult()).intValue();
    }

    @Override
    public List<Organization> findAllByTagId(Long id) {
        // The tag join is added before executeCriteria, so the limit, archive, parent and town
        // transformers apply here too.
        return executeCriteria(getHibernateSession().createCriteria(Organization.class).createAlias("tags", "t").add(Restrictions.eq("t.id", id)));
    }

    public void setIndexInteractor(LuceneInteractor indexInteractor) {
        this.indexInteractor = indexInteractor;
    }

    @Override
    public String findOrganizationNameById(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBranchFilter(Long branchId) {
        // Only resolveOrganizations reads this value; the Criteria path used by findAll does not.
        this.branchId = branchId;
    }

    @Override
    public List<Organization> findByIds(List<Long> orgIds) {
        // An empty list returns an empty list. This query skips the batching and every filter of
        // resolveIds.
        if (orgIds != null && orgIds.isEmpty()) {
            return new ArrayList<Organization>();
        }
        return this.createQueryWithParams(String.format("from Organization where id in (%s)", StringUtils.join(orgIds, ",")))
                .getResultList();
    }

    @Override
    public int setParentOrganization(Long id, String name, String comment) {
        // Native SQL bypasses the persistence context: the updated row count is returned, and
        // Organization instances already loaded keep their old values. Clearing parent_id makes
        // the row match the "o.parent is null" condition of the onlyParent filter.
        return getEntityManager()
                .createNativeQuery("update organization  set name=:name, comment=:comment, parent_id=null  where id =:id ")
                .setParameter("name", name)
                .setParameter("comment", comment)
                .setParameter("id", id)
                .executeUpdate();
    }

    @Override
    public int setBranchOrganizations(List<Long> ids, Long parentId) {
        // Null or empty ids return 0 without running the update. Otherwise each listed row loses
        // its name and comment and gets parentId as its parent.
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        return getEntityManager()
                .createNativeQuery(String.format("update organization  set name=null" +
                        ", comment=null" +
                        ", parent_id=:parentId " +
                        " where id in (%s)", StringUtils.join(ids, ", ")))
                .setParameter("parentId", parentId).executeUpdate();
    }

}
