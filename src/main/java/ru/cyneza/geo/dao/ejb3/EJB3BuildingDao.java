/*
 * Looks up and creates Building entities with JPA queries, mostly by street, town and house
 * number, plus a few lookups whose ids come from the LuceneInteractor index and are resolved back
 * to entities. Most finders build JPQL by putting getWhereString in front of their own conditions.
 * getWhereString can join a GeoObjectFilterItem entity and adds the town part from
 * TownFilterDelegat; resolveIds applies the same town list in memory. Text matches lower-case both
 * column and argument, so they ignore case. Many finders keep only buildings without a previous
 * sibling, and setApplyGeometryFilter and setFilterByTowns must be called before the queries that
 * read them are built.
 */
package ru.cyneza.geo.dao.ejb3;

import static java.lang.String.format;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.BuildingDao;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.GeoObjectAllType;
import ru.cyneza.geo.models.geoobject.GeoobjectType;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.StreetType;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;
import ru.cyneza.geo.search.LuceneInteractor;

public class EJB3BuildingDao extends EJB3Dao<Building> implements BuildingDao {
    private static final Logger logger = LoggerFactory.getLogger(EJB3BuildingDao.class);
    /**
     * Source of building ids for the address text searches; it stays null after the no-argument
     * constructor, so findByAddress(String) and findByAddressStartWith need the two-argument one.
     */
    private LuceneInteractor indexInteractor;
    /**
     * Holds the town id list behind getFilterByTowns, isFilterSet and addTownFilterToWhere, so the
     * query filter and the in-memory filter in resolveIds read the same ids.
     */
    private TownFilterDelegat townFilterDelegat = new TownFilterDelegat();
    /**
     * False by default; when true, getWhereString joins GeoObjectFilterItem so only buildings that
     * have a matching filter item are found.
     */
    private boolean applyGeometryFilter;

    public EJB3BuildingDao() {
    }

    public EJB3BuildingDao(EntityManager entityManager, LuceneInteractor indexInteractor) {
        super(entityManager);
        this.indexInteractor = indexInteractor;
    }

    /**
     * Both values go to like with only lower-casing, so the caller supplies any wildcards: "main%"
     * with "1%" matches numbers 1, 10 and 12b on a street whose name starts with main. A null or
     * empty argument gives an empty list without running a query.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public List<Building> findByStreetAndNumberPattern(String streetName, String houseNumber) {
        if (StringUtils.isEmpty(streetName) || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<>();
        }

        streetName = streetName.toLowerCase();
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "lower(b.street.name) like ?1 and lower(b.number) like ?2 "
                + "and b.prevSibling is null"
        );
        return q.setParameter(1, streetName).setParameter(2, houseNumber).getResultList();
    }

    /**
     * Delegates to findAllByStreetAndNumber and treats more than one match as inconsistent data:
     * it logs an error and returns null, the same result as no match, so the return value alone
     * does not tell the two cases apart.
     */
    @Override
    public Building findByStreetAndNumber(String streetName, String buildingNumber) {
        List<Building> result = findAllByStreetAndNumber(streetName, buildingNumber);

        if (result.size() == 1)
            return result.get(0);
        else if (result.size() > 1) {
            logger.error("Unccorrent state in db. Dublicate building with addres {} {}", streetName, buildingNumber);
            return null;
        } else
            return null;
    }

    /**
     * Compares the street entity itself and sorts by the number as text, so "10" comes before "9".
     */
    @Override
    public List<Building> findByStreetAndNumberPattern(Street street, String houseNumber) {
        if (street == null || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<>();
        }
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.street = ?1 and lower(b.number) like ?2 "
                + "and b.prevSibling is null order by b.number"
        );

        return q.setParameter(1, street).setParameter(2, houseNumber).getResultList();
    }

    /**
     * Matches the street by name within the street's town rather than by entity, so buildings on
     * another street record with the same name in that town are found too; buildings with a
     * previous sibling are not excluded here.
     */
    public List<Building> findByStreetNameAndNumberPattern(Street street, String houseNumber) {
        if (street == null || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<>();
        }
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.street.name = ?1 and lower(b.number) like ?2 and b.town = ?3 "
                + "order by b.number"
        );
        return q.setParameter(1, street.getName()).setParameter(2, houseNumber).setParameter(3, street.getTown()).getResultList();
    }

    /**
     * Runs the same query as findByStreetNameAndNumberPattern, so buildings that have a previous
     * sibling are returned as well.
     */
    public List<Building> findByStreetAndNumberPatternWithAllBuildings(Street street, String houseNumber) {
        if (street == null || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<>();
        }
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.street.name = ?1 and lower(b.number) like ?2 and b.town = ?3 "
                + "order by b.number"
        );

        return q.setParameter(1, street.getName()).setParameter(2, houseNumber).setParameter(3, street.getTown()).getResultList();
    }

    /**
     * Restricted to the given town and to buildings without a previous sibling; the number pattern
     * is used as given, so wildcards come from the caller.
     */
    public List<Building> findByTownAndNumberPattern(Town town, String houseNumber) {
        if (town == null || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<Building>();
        }
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.town = ?1 and lower(b.number) like ?2 "
                + "and b.prevSibling is null order by b.number"
        );

        return q.setParameter(1, town).setParameter(2, houseNumber).getResultList();
    }

    /**
     * Same query as findByTownAndNumberPattern without the previous-sibling condition, so every
     * building of a sibling chain can match.
     */
    public List<Building> findByTownAndNumberPatternWithAllBuildings(Town town, String houseNumber) {
        if (town == null || StringUtils.isEmpty(houseNumber)) {
            return new ArrayList<Building>();
        }
        houseNumber = houseNumber.toLowerCase();
        Query q = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.town = ?1 and lower(b.number) like ?2 "
                + "order by b.number"
        );

        return q.setParameter(1, town).setParameter(2, houseNumber).getResultList();
    }

    /**
     * Example: if the list holds A with no previous sibling and next sibling B, plus B whose
     * previous sibling is A, then A is returned. Two matches that both lack sibling links leave no
     * head to pick and end in IllegalStateException.
     */
    @Override
    public Building findByTownStreetAndNumberFirst(Long townId, String streetName, String buildingNumber) {
        List<Building> list = findByTownStreetAndNumber(townId, streetName, buildingNumber);
        if (list.isEmpty())
            return null;
        if (list.size() == 1)
            return list.get(0);
        // several matches: prefer the head of a sibling chain
        for (Building b : list) {
            if (b.getPrevSibling() == null && b.getNextSibling() != null)
                return b;
        }

        throw new IllegalStateException(format("Not unique building %s, %s for town %s. Use findByTownStreetAndNumber and get List", streetName, buildingNumber, townId));
    }

    /**
     * Builds its own query without getWhereString, so neither the town filter nor the geometry
     * filter applies, and buildings with a previous sibling are included. The street name is a
     * like pattern, while the number must be equal after lower-casing; the town is matched through
     * the street's town.
     */
    @Override
    public List<Building> findByTownStreetAndNumber(Long townId, String streetName, String buildingNumber) {
        if (StringUtils.isEmpty(streetName) || StringUtils.isEmpty(buildingNumber)) {
            return new ArrayList<>();
        }
        streetName = streetName.toLowerCase();
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams(
                "FROM Building WHERE lower(street.name) like :streetName and lower(number) = :buildingNumber and street.town.id=:townId")
                .setParameter("streetName", streetName)
                .setParameter("buildingNumber", buildingNumber)
                .setParameter("townId", townId)
                .getResultList();
    }

    /**
     * With a street type the street name is compared with = instead of like; without one the call
     * falls back to findByTownStreetAndNumber, where the name is a pattern. The tab characters in
     * the query are only whitespace to the parser.
     */
    @Override
    public List<Building> findByTownStreetStreetTypeAndNumber(Long townId, String streetName, StreetType streetType, String buildingNumber) {
        if (StringUtils.isEmpty(streetName) || StringUtils.isEmpty(buildingNumber)) {
            return new ArrayList<>();
        }
        if (streetType == null) {
            return findByTownStreetAndNumber(townId, streetName, buildingNumber);
        }

        streetName = streetName.toLowerCase();
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams(
                "FROM Building WHERE \tlower(street.name) = :streetName and \tstreet.type= :streetType and \tlower(number) = :buildingNumber and \tstreet.town.id=:townId")
                .setParameter("streetName", streetName)
                .setParameter("streetType", streetType)
                .setParameter("buildingNumber", buildingNumber)
                .setParameter("townId", townId)
                .getResultList();
    }

    /**
     * Uses isBlank, so whitespace-only input also returns the shared immutable empty list; callers
     * must not add to that result.
     */
    @Override
    public List<Building> findAllByStreetAndNumber(String streetName, String buildingNumber) {
        if (StringUtils.isBlank(streetName) || StringUtils.isBlank(buildingNumber)) {
            return Collections.EMPTY_LIST;
        }
        streetName = streetName.toLowerCase();
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "lower(b.street.name) = ?1 and lower(b.number) = ?2 "
                + "and b.prevSibling is null"
        ).setParameter(1, streetName).setParameter(2, buildingNumber).getResultList();
    }

    /**
     * Callers append their own conditions straight after the returned text, so both branches end
     * where a condition can follow. With the geometry filter the text adds GeoObjectFilterItem f
     * to the from clause, then WHERE, the town part and "f.geoObject = b and"; without it only
     * WHERE and the town part are added.
     */
    private String getWhereString() {
        return  isApplyGeometryFilter() ?
                ", GeoObjectFilterItem f WHERE " + addTownFilterToWhere() + " f.geoObject = b and " :
                (" WHERE " + addTownFilterToWhere());
    }

    public void setApplyGeometryFilter(boolean applyGeometryFilter) {
        this.applyGeometryFilter = applyGeometryFilter;
    }

    public boolean isApplyGeometryFilter() {
        return applyGeometryFilter;
    }

    /**
     * Compares the number exactly, without lower-casing, along with the given building's street
     * and town, limits the match to buildings without a previous sibling, and hands the list to
     * firstOrNull.
     */
    @Override
    public Building findBuilding(Building building) {
        return (Building) firstOrNull(getEntityManager().createQuery(
                "select b from Building b where b.number=?1 and b.street=?2 and b.town=?3 and b.prevSibling is null")
                .setParameter(1, building.getNumber())
                .setParameter(2, building.getStreet())
                .setParameter(3, building.getTown())
                .getResultList());
    }

    @Override
    protected <P> List<P> findNotLinkedImpl(Class<P> clazz) {
        return super.findNotLinkedImpl(clazz);
    }

    /**
     * Buildings without a geometryId on the given street of the given town; this query skips
     * getWhereString, so the town and geometry filters do not apply.
     */
    @Override
    public List<Building> findNotLinked(Town town, Street street) {
        return getEntityManager().createQuery("select b from Building b where b.town=?1 and b.street=?2 and geometryId is null")
                .setParameter(1, town)
                .setParameter(2, street)
                .getResultList();
    }

    /**
     * The number becomes a prefix: "12" turns into "12%" and matches 12, 12a and 120. The number
     * must not be null, since it is lower-cased before the query runs.
     */
    @Override
    public List<Building> findNotLinked(Town town, Street street, String buildingNumber) {
        return getEntityManager().createQuery("select b from Building b where b.town=?1 and b.street=?2 and lower(b.number) like ?3 and geometryId is null")
                .setParameter(1, town)
                .setParameter(2, street)
                .setParameter(3, buildingNumber.toLowerCase() + "%")
                .getResultList();
    }

    /**
     * Unlike the collection overload, a blank number returns null instead of an empty list;
     * findByAddress passes that null on for a whitespace-only number.
     */
    public List<Building> findByStreetAndNumber(Long streetId, String buildingNumber) {
        if (StringUtils.isBlank(buildingNumber)) {
            return null;
        }
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.street.id = ?1 and lower(b.number) = ?2 and b.prevSibling is null"
        )
                .setParameter(1, streetId)
                .setParameter(2, buildingNumber).
                        getResultList();
    }

    /**
     * The ids are joined into the query text, so [3, 7] becomes "in (3,7)"; buildings with a
     * previous sibling are not excluded here.
     */
    @Override
    public List<Building> findByStreetAndNumber(Collection<Long> streetsId, String buildingNumber) {
        if (StringUtils.isBlank(buildingNumber)) return Collections.emptyList();
        if (streetsId == null || streetsId.isEmpty()) return Collections.emptyList();
        String idList = StringUtils.join(streetsId, ",");
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "b.street.id in (" + idList + ") and lower(b.number) = :number "
                + "order by "
                + "\tcase b.prevSibling when null then 0 "
                + "\telse 1 end")
                .setParameter("number", buildingNumber)
                .getResultList();

    }

    /**
     * Appends % itself, so "1" finds 1, 10 and 1a; the ids are joined into the query text as in
     * the overload above.
     */
    @Override
    public List<Building> findByStreetAndiLikeNumber(Collection<Long> streetsId, String buildingNumber) {
        if (StringUtils.isBlank(buildingNumber)) return Collections.emptyList();
        if (streetsId == null || streetsId.isEmpty()) return Collections.emptyList();
        String idList = StringUtils.join(streetsId, ",");
        buildingNumber = buildingNumber.toLowerCase() + "%";
        return createQueryWithParams("SELECT b FROM Building b "
                + getWhereString()
                + "b.street.id in (" + idList + ") and lower(b.number) like :number  "
                + "order by b.number")
                .setParameter("number", buildingNumber)
                .getResultList();

    }

    /**
     * The subquery groups matches by number and keeps the smallest id of each group, so each
     * distinct number appears once: two rows numbered 5 with ids 10 and 14 yield only id 10.
     * Grouping uses the number as stored, so "5A" and "5a" stay separate entries although both
     * match the lower-cased pattern.
     */
    @Override
    public List<Building> findByStreetAndiLikeDistinctNumber(Collection<Long> streetsId, String buildingNumber) {
        if (StringUtils.isBlank(buildingNumber)) return Collections.emptyList();
        if (streetsId == null || streetsId.isEmpty()) return Collections.emptyList();
        String idList = StringUtils.join(streetsId, ",");
        buildingNumber = buildingNumber.toLowerCase() + "%";
        return createQueryWithParams("select b1 from Building b1 where b1.id in (SELECT MIN(b.id) FROM Building b "
                + getWhereString()
                + "b.street.id in (" + idList + ") and lower(b.number) like :number  "
                + "group by b.number) "
                + "order by b1.number ")
                .setParameter("number", buildingNumber)
                .getResultList();

    }

    /**
     * Same one-per-number selection as findByStreetAndiLikeDistinctNumber, but the number must
     * equal the argument after lower-casing rather than start with it.
     */
    @Override
    public List<Building> findByStreetAndDistinctNumber(Collection<Long> streetsId, String buildingNumber) {
        if (StringUtils.isBlank(buildingNumber)) return Collections.emptyList();
        if (streetsId == null || streetsId.isEmpty()) return Collections.emptyList();
        String idList = StringUtils.join(streetsId, ",");
        buildingNumber = buildingNumber.toLowerCase();
        return createQueryWithParams("select b1 from Building b1 where b1.id in (SELECT MIN(b.id) FROM Building b "
                + getWhereString()
                + "b.street.id in (" + idList + ") and lower(b.number) = :number  "
                + "group by b.number) "
                + "order by b1.number ")
                .setParameter("number", buildingNumber)
                .getResultList();

    }

    public Class<Building> getPersitentClass() {
        return Building.class;
    }

    /**
     * Returns null when the town is null or the number empty. The number is lower-cased like the
     * column, so the match is case-insensitive.
     */
    public List<Building> findByTownAndNumber(Long town, String buildingNumber) {
        // Also applies the getWhereString filters and keeps only buildings without a previous
        // sibling.
        if (town != null && !StringUtils.isEmpty(buildingNumber)) {
            return createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                    + "b.town.id = ?1 and lower(b.number) = ?2 and b.prevSibling is null"
            )
                    .setParameter(1, town)
                    .setParameter(2, buildingNumber.toLowerCase()).
                            getResultList();
        }

        return null;
    }

    /**
     * Delegates unchanged to findByAddress with the same arguments.
     */
    @Deprecated
    public List<Building> findByNumberStreetOrTown(final Long town, final Long street, String building) {
        return findByAddress(town, street, building);
    }

    /**
     * A street id takes precedence, so the town id is ignored whenever a street is given; with
     * only a town the search covers the whole town. Both ids null or an empty number give an empty
     * list, while a whitespace-only number reaches the delegates and comes back as null.
     */
    public List<Building> findByAddress(final Long town, final Long street, String bulding) {
        if ((town == null && street == null) || StringUtils.isEmpty(bulding)) {
            return new ArrayList<>();
        }

        if (street != null) {
            return findByStreetAndNumber(street, bulding);
        }

        return findByTownAndNumber(town, bulding);
    }

    /**
     * Town and number are required, a given street must have a town, and that town's id must equal
     * the given town's id. Example: a street in town 5 passed with town 6 throws
     * IllegalArgumentException before anything is persisted. A null street gives a building tied
     * only to its town, persisted through the DAO's EntityManager and returned.
     */
    public Building createByNumberStreetOrTown(final Town town, final Street street, String building) {
        if (town == null || StringUtils.isEmpty(building)) {
            throw new IllegalArgumentException(format("Null args: t[%s], b[%s]", town, building));
        }
        // This check must come before the id comparison below, which reads
        // street.getTown().getId().
        if (street != null && street.getTown() == null) {
            throw new IllegalArgumentException(format("Street: %s doesnt have town property", street));
        }

        Building result = new Building();
        result.setNumber(building);
        result.setTown(town);

        if (street != null) {
            if (!street.getTown().getId().equals(town.getId())) {
                throw new IllegalArgumentException(format("Different town s: %s != t: %s", street.getTown(), town));
            }
            result.setStreet(street);
        }

        getEntityManager().persist(result);
        return result;
    }

    /**
     * With a town filter the base lookup runs first and the result is narrowed in memory: a
     * building stays only if it has a town whose id is in getFilterByTowns, so buildings without a
     * town are dropped. Example: filter [2, 9] keeps buildings of towns 2 and 9 and drops one of
     * town 4.
     */
    @Override
    public List<Building> resolveIds(List<Long> ids) {
        if (isFilterSet()) {
            List<Building> streets = super.resolveIds(ids);
            return (List<Building>) CollectionUtils.select(streets, new Predicate() {
                @Override
                public boolean evaluate(Object o) {
                    Building b = (Building) o;
                    if (b.getTown() == null)
                        return false;
                    for (long id : getFilterByTowns())
                        if (b.getTown().getId() == id) {
                            return true;
                        }
                    return false;

                }
            });
        } else {
            return super.resolveIds(ids);
        }
    }

    @Override
    public void setFilterByTowns(long[] ids) {
        townFilterDelegat.setFilterByTowns(ids);
    }

    @Override
    public String addTownFilterToWhere() {
        return townFilterDelegat.addTownFilterToWhere();
    }

    @Override
    public long[] getFilterByTowns() {
        return townFilterDelegat.getFilterByTowns();
    }

    /**
     * Ids come from indexInteractor and pass through resolveIds, so the town filter applies to
     * them as well.
     */
    @Override
    public List<Building> findByAddress(String address) {
        return resolveIds(indexInteractor.findsBuildingsByAddressStartWith(address));
    }

    @Override
    public List<Building> findByAddressStartWith(String address) {
        return resolveIds(indexInteractor.findsBuildingsByAddressStartWithEx(address));
    }

    /**
     * Stop words are removed before the text is split into street and building; without both parts
     * no query runs.
     */
    @Override
    public List<Building> findByAddressExact(String address) {
        StringToGeoObjectHelper.ParseResult p = StringToGeoObjectHelper.parseAddress(StringToGeoObjectHelper.removeGeoStopWords(address));

        if (StringUtils.isBlank(p.getStreet()) || StringUtils.isBlank(p.getBuilding())) {
            return new ArrayList<>();
        }

        // There is no previous-sibling condition here, so several buildings can match; the map
        // below reduces them.
        final List<Building> resultList = createQueryWithParams("SELECT b FROM Building b" + getWhereString()
                + "lower(b.street.name) = ?1 and lower(b.number) = ?2 ")
                .setParameter(1, p.getStreet().toLowerCase())
                .setParameter(2, p.getBuilding().toLowerCase())
                .getResultList();

        // Keyed by the id of the first geo object that GeometryService finds for each building, so
        // buildings sharing that object leave one entry, the last one read. The result order
        // follows the HashMap, not the query.
        Map<Long, Building> buildingMap = new HashMap<>();
        for (Building b : resultList) {
            GeoObject first = GeometryService.getInstance().findFirstGeoobject(b);
            buildingMap.put(first.getId(), b);
        }

        return new ArrayList<>(buildingMap.values());
    }

    @Override
    public boolean isFilterSet() {
        return townFilterDelegat.isFilterSet();
    }

    /**
     * Looks for a building of the town with no street, no number, no geometry and no previous
     * sibling, and reuses the first one found; otherwise a new Building with only its town set is
     * persisted and returned.
     */
    @Override
    public Building findOrCreateOnlyTownBuilding(Town t) {
        if (t == null) {
            throw new IllegalArgumentException("Town is null");
        }
        @SuppressWarnings({"unchecked"})
        List<Building> list = createQueryWithParams("from Building where street is null and building_number is null and town = :t and geometryId is null and prevSibling is null").setParameter("t", t).getResultList();

        if (list.size() > 0) {
            return list.get(0);
        }
        Building result = new Building();
        result.setTown(t);
        getEntityManager().persist(result);
        return result;
    }

    /**
     * Delegates unchanged to the string-based findByAddress.
     */
    @Deprecated
    public List<Building> findByNumberStreetOrTown(String town, String street, final String building) {
        return findByAddress(town, street, building);
    }

    /**
     * Any null part gives an empty list; empty strings are not rejected and are simply compared
     * with the lower-cased columns. The town is matched through the building's own town.
     */
    @SuppressWarnings({"unchecked"})
    public List<Building> findByAddress(String town, String street, final String bulding) {
        if (town == null || street == null || bulding == null) {
            return new ArrayList<>();
        }

        return createQueryWithParams("from Building where lower(street.name) = :street and lower(number) = :building and lower(town.name) = :town and prevSibling is null")
                .setParameter("town", town.toLowerCase())
                .setParameter("street", street.toLowerCase())
                .setParameter("building", bulding.toLowerCase())
                .getResultList();
    }

    /**
     * Like findByAddress(String, String, String) but also requires the street type and matches the
     * town through the street's town instead of the building's.
     */
    public List<Building> finbByAddress(String town, String street, StreetType streetType, String building) {
        if (town == null || street == null || streetType == null || building == null) {
            return new ArrayList<>();
        }

        return createQueryWithParams("from Building where lower(street.name) = :street and street.type = :streetType and lower(number) = :building and lower(street.town.name) = :town and prevSibling is null")
                .setParameter("town", town.toLowerCase())
                .setParameter("street", street.toLowerCase())
                .setParameter("streetType", streetType)
                .setParameter("building", building.toLowerCase())
                .getResultList();
    }

    /**
     * Self-join over pairs of different buildings on the same street and town whose numbers are
     * equal once spaces are removed, so "12 a" and "12a" form a pair. Each building appears once
     * for every other building it duplicates, and sorting by street id and space-free number puts
     * matching rows next to each other.
     */
    public List<Building> findDuplicatesForTown(Town t) {
        if (t == null) {
            return new ArrayList<>();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("select b1 from Building b1, Building b2 where ")
                .append("not(b1.id = b2.id) and replace(b1.number,' ','') = replace(b2.number,' ','') and b1.street = b2.street and ")
                .append("b1.town = b2.town and b1.town = :town order by b1.street.id, replace(b1.number,' ','')");
        return createQueryWithParams(builder.toString()).setParameter("town", t).getResultList();
    }

    @Override
    public List<Building> findByGeometryId(long geometryId) {
        // Every building linked to the given geometry, including buildings with a previous sibling
        // and regardless of the town filter.
        return createQueryWithParams("from Building where geometryId=:geometryId order by geometryId").setParameter("geometryId", geometryId).getResultList();
    }

    /**
     * Ignores the town and geometry filters and returns only buildings without a previous sibling.
     */
    @Override
    public List<Building> findByStreet(Street street) {
        return createQueryWithParams(
                "SELECT b FROM Building b WHERE  b.street = ?1  and b.prevSibling is null  order by b.number"
        )
                .setParameter(1, street).getResultList();
    }

    /**
     * Searches GeoObjectAllType, not Building: rows are limited to the towns of the given branch,
     * to the object type and to a name prefix.
     */
    @Override
    public List<GeoObjectAllType> findByQueryAndBranchAndType(String query, RSBranch rsBranch, GeoobjectType geoobjectType) {
        // The query is lower-cased like the name column and used as a prefix pattern;
        // a null query becomes the pattern "null%".
        return
                createQueryWithParams("SELECT b FROM GeoObjectAllType b, RSBranch rs where rs = :rsBranch and b.town in elements(rs.towns) and b.geoobjectType = :geoobjectType and lower(b.name) like :query order by b.name ")
                        .setParameter("rsBranch", rsBranch)
                        .setParameter("geoobjectType", geoobjectType)
                        .setParameter("query", StringUtils.lowerCase(query) + "%")
                        .getResultList();
    }

    /**
     * The ids are joined into the query text, so [4, 8] becomes "in (4,8)". getSingleResult
     * returns the aggregate, which is null when none of the ids exists.
     */
    @Override
    public Number getMaxFloor(List<Long> buildingIds) {
        return (Number) createQueryWithParams(format("SELECT max(floor) FROM Building WHERE ID in (%s)", StringUtils.join(buildingIds, ","))).getSingleResult();
    }
}
