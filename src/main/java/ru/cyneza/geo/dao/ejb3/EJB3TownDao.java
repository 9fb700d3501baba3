/*
 * Looks up Town entities, plus the District and Street entities that refer to a given town,
 * through the entity manager inherited from EJB3Dao. Name lookups lower-case both the stored name
 * and the argument, so "Kazan" and "KAZAN" find the same row. The single-result methods either
 * pass a list query's result to firstOrNull or firstOrNullCheck, or build their own query.
 * getPersitentClass tells the base DAO that Town is the managed entity.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.TownDao;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.TownType;

public class EJB3TownDao extends EJB3Dao<Town> implements TownDao {

    public EJB3TownDao() {
        super();
    }

    @SuppressWarnings("unchecked")
    public List<District> getDistrictsOf(Town town) {
        // Binds the Town entity itself to :town, so districts are matched by their town reference,
        // not by name.
        return getEntityManager().createQuery("select d from District d where d.town =:town").setParameter("town", town).getResultList();
    }

    @SuppressWarnings("unchecked")
    public List<Street> getStreetsOf(Town town) {
        // Uses positional parameter ?1, so the index given to setParameter must stay 1 to match
        // the query text.
        return getEntityManager().createQuery("select s from Street s where s.town =?1").setParameter(1, town).getResultList();
    }

    public EJB3TownDao(EntityManager entityManager) {
        super(entityManager);
    }

    public Class<Town> getPersitentClass() {
        return Town.class;
    }

    /**
     * Goes through findAllByName, so a null or empty name hits the empty-list guard before
     * firstOrNull sees it.
     */
    public Town findByName(String name) {
        return firstOrNull(findAllByName(name));
    }

    @SuppressWarnings("unchecked")
    public List<Town> findAllByName(String name) {
        // Null or empty names return the shared immutable empty list without querying the
        // database.
        if (StringUtils.isEmpty(name)) {
            return Collections.EMPTY_LIST;
        }
        return createQueryWithParams(
                "from Town t where lower(t.name) = :name")
                .setParameter("name", name.toLowerCase()).getResultList();
    }

    @SuppressWarnings("unchecked")
    public List<Town> findByNameAndTownType(String name, TownType townType) {
        // A null type drops the type filter and falls back to the name-only query, including its
        // empty-name guard.
        if (townType == null) {
            return findAllByName(name);
        }
        return createQueryWithParams(
                "from Town t where lower(t.name) = :name and t.type=:townType ")
                .setParameter("name", name.toLowerCase()).setParameter("townType", townType).getResultList();
    }

    /**
     * Matches the lower-cased name within the same region; the two positional parameters are bound
     * in order 1 then 2.
     */
    public Town getLike(Town object) {
        return (Town) firstOrNullCheck(createQueryWithParams(
                "from Town t where lower(t.name) = ? and t.region = ?")
                .setParameter(1, object.getName().toLowerCase()).setParameter(2, object.getRegion()).getResultList());
    }

    @SuppressWarnings("unchecked")
    public List<Town> findTownsStartWith(String name) {
        if (StringUtils.isEmpty(name)) {
            return Collections.EMPTY_LIST;
        }
        // Appends % after lower-casing, so "Nov" becomes "nov%" and matches every town whose name
        // starts with those letters; a % or _ in the argument also acts as a wildcard.
        return createQueryWithParams(
                "from Town t where lower(t.name) like :name")
                .setParameter("name", name.toLowerCase() + "%").getResultList();
    }

    /**
     * Unlike findByNameAndTownType, a null type is not treated specially here; it is bound to
     * :type as given.
     */
    public Town findByNameAndType(String name, TownType type) {
        return (Town) firstOrNull(getEntityManager()
                .createQuery("select t from Town t where lower(t.name)=:name and t.type=:type")
                .setParameter("name", name.toLowerCase())
                .setParameter("type", type).getResultList());
    }
}
