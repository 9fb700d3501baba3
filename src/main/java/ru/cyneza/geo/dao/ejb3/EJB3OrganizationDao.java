/*
 * Base data access for Organization entities, with findByKeywordsRootAndPosition left to
 * subclasses. Most JPQL queries are assembled from getWhereString, whose text depends on three
 * instance flags: applyGeometryFilter, onlyParent and onlyNotArchive. The flags are set through
 * setters and live on the DAO instance, so each setting affects every later query on it until it
 * is changed. Other methods use fixed filters or native SQL instead, and findByBuilding uses
 * GeometryService to expand a building into its geo objects. Several methods join lists of ids
 * into the query text rather than binding them as parameters.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.GeoObjectFilterItem;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public abstract class EJB3OrganizationDao extends EJB3Dao<Organization> implements OrganizationDao {
    private static final long serialVersionUID = 1L;
    /**
     * Shared instance, used only by findByBuilding.
     */
    private static GeometryService geometryService = GeometryService.getInstance();
    /**
     * When true, getWhereString adds o.parent is null, limiting queries to organizations that have
     * no parent.
     */
    private boolean onlyParent;
    /** Используется в формировании запроса DAO и ограничивает выборку только неархивыми строками */
    private boolean onlyNotArchive;

    private static final Logger LOGGER = LoggerFactory.getLogger(EJB3OrganizationDao.class);
    /**
     * When true, getWhereString joins GeoObjectFilterItem, and applyGeometryFilter(List) filters
     * lists in memory.
     */
    private boolean applyGeometryFilter;

    public EJB3OrganizationDao() {
    }

    public EJB3OrganizationDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Deprecated
    private List<Organization> addBranches(List<Organization> orgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Organization> findByStreet(Street street) {
        // getWhereString ends either in WHERE or in a trailing and, so the condition appended here
        // completes the clause.
        return createQueryWithParams("SELECT o FROM Organization o" + getWhereString()
                + "o.building.street = ?1").setParameter(1, street).getResultList();
    }

    @Override
    public List<Organization> findByTagPattern(String pattern) {
        // Lower-cased to match lower(t.name); no % is added, so any wildcards must come from the
        // caller.
        pattern = pattern.toLowerCase();
        return createQueryWithParams("SELECT o FROM Organization o, IN(o.tags) t "
                + getWhereString() + "lower(t.name) like :tagPattern").setParameter("tagPattern",
                pattern).getResultList();
    }

    @Override
    public abstract List<Organization> findByKeywordsRootAndPosition(String[] keywords,
            String root, String position);

    /**
     * In-memory counterpart of the geometry join: when the flag is set, keeps organizations whose
     * building id is among the geo object ids of all GeoObjectFilterItem rows; otherwise it
     * returns a new list holding the same items. Input order is preserved either way.
     */
    public List<Organization> applyGeometryFilter(List<Organization> list) {
        Set<Long> filter = new HashSet<Long>();
        // Read once, so loading the filter and applying it both use the same value.
        boolean applyGeometryFilter = isApplyGeometryFilter();
        if (applyGeometryFilter) {
            LOGGER.info("Filter result by geometry");
            List<GeoObjectFilterItem> items = createQueryWithParams(
                    "FROM GeoObjectFilterItem").getResultList();
            for (GeoObjectFilterItem item : items) {
                filter.add(item.getGeoObject().getId());
            }
        }

        List<Organization> result = new ArrayList<Organization>();

        for (Organization o : list) {
            if (applyGeometryFilter && !filter.contains(o.getBuildingId())) {
                continue;
            }

            result.add(o);
        }

        return result;
    }

    @Override
    public List<Organization> findByAddress(String streetPattern, String houseNumber) {
        streetPattern = streetPattern.toLowerCase();
        // A trailing % makes the house number a prefix, so 12 matches 12, 12a and 120 in the
        // query.
        final String houseNumberPattern = houseNumber.toLowerCase() + "%";

        List<Organization> all = createQueryWithParams(
                "SELECT o FROM Organization o" + getWhereString()
                        + "lower(o.building.street.name) like :street and " + " lower(o.building.number) like :houseNumber")
                .setParameter("street", streetPattern)
                .setParameter("houseNumber", houseNumberPattern)
                .getResultList();

        List<Organization> result = new ArrayList<Organization>();

        for (Organization o : all) {
            String num=o.getBuilding().getNumber();
            // Drops prefix matches that continue with a digit. For input 12: number 12 is kept
            // (equal length), 12a is kept (next character a), and 120 is dropped (next character
            // 0).
            if (num.length() == houseNumber.length() || (!Character.isDigit(num.charAt(houseNumber.length())))) {
                result.add(o);
            }
        }
        return result;

    }

    public List<Organization> findByKeyword(String text) {
        // Exact, case-insensitive match against the keywords of the organization's tags; the
        // select has no DISTINCT, so an organization reached through several tags can appear more
        // than once.
        text = text.toLowerCase();
        return createQueryWithParams("SELECT o FROM Organization o, IN(o.tags) t, IN(t.keywords) k"
                + getWhereString() + "lower(k.name) = :keyword").setParameter("keyword", text)
                .getResultList();
    }

    @Override
    @Deprecated
    public List<Organization> getToStartSearchBanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public List<Organization> getToBottomSearchBanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public List<Organization> getToInstrumentPanelBanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Organization> findByBuilding(Building building, int maxResult) {
        // A null building, or one without an id, yields an empty list without any query.
        if (building == null || building.getId() == null) {
            return new ArrayList<Organization>();
        }

        // The building is expanded into its geo objects, whose ids form the IN list, so
        // organizations in any of those objects are returned.
        Collection<GeoObject> geoobjects = geometryService.findAllGeoobjects(building);
        Collection<Long> ids = CollectionUtils.collect(geoobjects, new Transformer() {
            @Override
            public Object transform(Object input) {
                return ((GeoObject) input).getId();
            }
        });
        String queryString = "SELECT o FROM Organization o WHERE o.building.id in (%s)";
        // Only the archive flag applies here; onlyParent and applyGeometryFilter do not affect
        // this query.
        if (onlyNotArchive){
            queryString+=" and (o.archive = false)";
        }
        Query query = createQueryWithParams(String.format(queryString, StringUtils.join(ids, ",")));
        // 0 means no limit, and findByBuilding(Building) passes 0.
        if (maxResult != 0) {
            query = query.setMaxResults(maxResult);
        }
        return query.getResultList();
    }

    @Override
    public List<Organization> findByBuilding(Building building) {
        return findByBuilding(building, 0);
    }

    @Override
    public void setApplyGeometryFilter(boolean applyGeometryFilter) {
        this.applyGeometryFilter = applyGeometryFilter;
    }

    @Override
    public boolean isApplyGeometryFilter() {
        return applyGeometryFilter;
    }

    /**
     * Возвращает часть WHERE для запросов JPQL
     * @return
     */
    protected String getWhereString(){
        // Opens a WHERE clause, and each added condition ends in and, so callers must append one
        // final condition; findAll uses 1=1 for that.
        String result = " WHERE ";

        if (isApplyGeometryFilter()){
            // Adds GeoObjectFilterItem as another range variable, so this text must follow the
            // query's FROM list directly. With all three flags set the result is ",
            // GeoObjectFilterItem f WHERE f.geoObject = o.building and  o.parent is null and
            // o.archive = false and ".
            result = ", GeoObjectFilterItem f WHERE f.geoObject = o.building and ";
        }

        if (isOnlyParent()) {
            result += " o.parent is null and ";
        }
        
        if(isOnlyNotArchive()){
            result += " o.archive = false and ";
        } 

        return result;
    }

    /**
     * 
     * @param id
     *            - ид интересующего тэге
     * @return список организации отнесенных к тэгу
     */
    @Override
    public List<Organization> findAllByTagId(Long id) {
        
        // Organizations linked to the tag with this id, narrowed by whichever instance flags are
        // set.
        return createQueryWithParams("SELECT o FROM Organization o, IN(o.tags) t "
                + getWhereString() + "t.id = ?1")
                .setParameter(1, id).getResultList();
    }

    @Override
    @Deprecated
    public List<Organization> findAllForParent(Organization organization) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class<Organization> getPersitentClass() {
        return Organization.class;
    }

    @Override
    public boolean isOnlyParent() {
        return onlyParent;
    }

    @Override
    public void setOnlyParent(boolean onlyParent) {
        this.onlyParent = onlyParent;
    }

    @Override
    public List<Organization> findAllByTown(Long town) {
        // Filters by the town of the organization's building.
        return createQueryWithParams("SELECT o from Organization o " + getWhereString() + " o.building.town.id = :town").setParameter("town", town).getResultList();
    }

    @Override
    public List<Organization> findAll() {
        // 1=1 closes the trailing and from getWhereString, so this returns every organization that
        // passes the active flags.
        return createQueryWithParams("SELECT o from Organization o " + getWhereString() + " 1=1").getResultList();
    }

    @Override
    public List<Organization> findAllByTagsId(List<Tag> tags, List<Long> towns) {
        // An empty tag or town list returns an empty list at once, so the query is never built
        // with an empty IN list.
        if (tags.size() == 0 || towns.size() == 0) {
            return new ArrayList<Organization>();
        }

        String tagsString = StringUtils.join(CollectionUtils.collect(tags, new Transformer() {
            @Override
            public Object transform(Object input) {
                return ((Tag) input).getId();
            }
        }), ",");
        String townsString = StringUtils.join(towns, ", ");

        // Uses fixed filters (not archived, no parent) instead of getWhereString, so the instance
        // flags do not apply here.
        List list = createQueryWithParams(
                String.format("select o " + " from Organization o, IN(o.tags) t "
                        + " where o.archive = false and o.parent is null "
                        + " and t.id in (%s) and "
                        + " o.building.town.id in (%s)", tagsString, townsString)).getResultList();

        // The tag join returns one row per matching tag; the HashSet removes repeats, and the
        // result does not keep the query's order.
        return new ArrayList(new HashSet(list));
    }

    @Override
    public boolean isOnlyNotArchive() {
        return onlyNotArchive;
    }

    @Override
    public void setOnlyNotArchive(boolean onlyNotArchive) {
        this.onlyNotArchive = onlyNotArchive;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Long, Date> getChangedOrganizationsId(Date dateStart, Date dateEnd) {
        // Maps each organization with at least one audit entry in the range to its latest
        // dateUpdate there; dateStart is inclusive and dateEnd exclusive.
        Map<Long, Date> result = new HashMap<Long, Date>();
        List<Object[]> list = createQueryWithParams("select oa.organization.id, max(oa.dateUpdate) " + "from OrganizationAudit oa "
                + "where oa.dateUpdate >= :dateStart " + "and oa.dateUpdate < :dateEnd "
                + "group by oa.organization.id").setParameter("dateStart", dateStart)
                .setParameter("dateEnd", dateEnd).getResultList();
        for (Object[] current : list) {
            result.put((Long) current[0], (Date) current[1]);
        }
        return result;
    }

    @Override
    public AbstractOrganization getAbstractOrganization(Organization organization) {
        // A null organization returns null; otherwise the first AbstractOrganization linked to its
        // id, or null when none is linked.
        if (organization == null) {
            return null;
        }
        return (AbstractOrganization) firstOrNull( //
                createQueryWithParams( //
                        "from AbstractOrganization where organization.id = :id ") //
                        .setParameter("id", organization.getId()) //
                        .getResultList()
        );
    }

    @Override
    public AbstractOrganization getAbstractOrgaByIdsBranches(List<Long> ids) {
        // Returns the first AbstractOrganization whose organization id is in the list, or null;
        // the query sets no order, so with several matches it does not fix which one comes first.
        String joinIds = org.apache.commons.lang.StringUtils.join(ids, ",");
        return (AbstractOrganization) firstOrNull( //
                createQueryWithParams( //
                        String.format("from AbstractOrganization where organization.id in (%s) ", joinIds))
                        .getResultList()
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Organization> getOrderOrganizationByTagsCoincidence(List<Long> organizationsId, List<Long> tagIds, int limit) {
        // With no organization ids, an empty list is returned before any SQL is built.
        if (organizationsId == null || organizationsId.isEmpty()) {
            return Collections.emptyList();
        }
        String tagIf = "";
        // Tag ids go into the outer join's ON clause rather than WHERE, so organizations with no
        // matching tag stay in the result with a count of 0.
        if (tagIds != null && !tagIds.isEmpty()) {
            tagIf = "and t_o.tags_id in (" + StringUtils.join(tagIds, ",")+ ")";
        }
        // Groups by organization, sorts by number of matching tags descending with random
        // tie-breaks, then applies the limit. With tags 1 and 2, an organization carrying both
        // ranks above one with only tag 1, which ranks above one with neither; without tag ids
        // every tag counts.
        String query = "select o.* from organization o "
                + "\tleft outer join tag_organization t_o on (o.id=t_o.organizations_id " + tagIf + ") "
                + "where " + "\to.id in (" + StringUtils.join(organizationsId, ",") + ") and "
                + "\to.archive = false " + "group by o.id " + "order by count(t_o.tags_id) desc, random() " + "limit " + limit;
        return getEntityManager().createNativeQuery(query, Organization.class).getResultList();
    }
}
