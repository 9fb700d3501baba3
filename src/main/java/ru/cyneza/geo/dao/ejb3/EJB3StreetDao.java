/*
 * Queries Street entities by name, type and town, mostly with lowercased prefix or exact matches
 * that skip streets that have a prevSibling. Several queries splice the town filter clause from
 * TownFilterDelegat into their where text through addTownFilterToWhere. resolveIds applies the
 * same filter in memory to ids found through the LuceneInteractor. The filter lives in this DAO
 * instance, so setFilterByTowns must be called before those queries for it to apply.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.StreetDao;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.StreetType;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.search.LuceneInteractor;

public class EJB3StreetDao extends EJB3Dao<Street> implements StreetDao {

    /**
     * Holds the town filter for this DAO. The four filter methods below only forward to it.
     */
    private TownFilterDelegat townFilterDelegat = new TownFilterDelegat();
    /**
     * Set only by the two-argument constructor. The no-argument constructor leaves it null, and
     * findByName needs it.
     */
    private LuceneInteractor indexInteractor;

    public EJB3StreetDao(EntityManager entityManager, LuceneInteractor indexInteractor) {
        super(entityManager);
        this.indexInteractor = indexInteractor;
    }

    public EJB3StreetDao() {
        super();
    }

    @Override
    public Street findByNameAndTypeAndTown(String name, StreetType type, Town town) {
        // Blank names return null. The name is lowercased but gets no %, so like matches exactly
        // unless the caller includes wildcards.
        if(StringUtils.isBlank(name))
            return null;

        name = name.toLowerCase();
        // Compares town and type as entities and considers only streets without a prevSibling.
        return (Street) firstOrNull(createQueryWithParams(
            "SELECT s FROM Street s WHERE lower(s.name) like ?1 and s.town=?2 and s.type=?3 and s.prevSibling is null")
                .setParameter(1, name)
                .setParameter(2, town)
                .setParameter(3, type)
                .getResultList());
    }

    @Override
    public Street findByNameAndTown(String name, Town town) {
        // Uses = rather than like, so a % in the name is taken literally.
        name = name.toLowerCase();
        return (Street) firstOrNull(createQueryWithParams(
            "SELECT s FROM Street s  WHERE lower(s.name) = :streetName and s.town= :town")
            .setParameter("streetName", name.toLowerCase())
            .setParameter("town", town).getResultList());
    }

    @Override
    public List<Street> findByName(String name) {
        // Turns the ids from the index lookup into Street entities. resolveIds drops streets
        // outside the town filter when one is set.
        return resolveIds(indexInteractor.findStreetsByNameStartWith(name));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Street> findByNameStartWith(String name) {
        // Blank input returns the shared immutable empty list. Otherwise one trailing % is added,
        // so "len" becomes "len%".
        if(StringUtils.isBlank(name))
            return Collections.EMPTY_LIST;
        if(!name.endsWith("%"))
            name += "%";

        name = name.toLowerCase();
        // The filter clause sits between WHERE and the name test, so the query parses only if that
        // clause is empty or ends with a connective. applyResultLimit is applied to the query
        // before the name is bound.
        Query q = applyResultLimit(createQueryWithParams("FROM Street s WHERE " + addTownFilterToWhere() + " lower(s.name) like ?1 and s.prevSibling is null"))
                .setParameter(1, name);

        return q.getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Street> findByNameAndTypeStartWith(String name, StreetType type) {
        if(StringUtils.isBlank(name))
            return Collections.EMPTY_LIST;
        if(!name.endsWith("%"))
            name += "%";

        // Same as findByNameStartWith but also requires the given type. Here the pattern is
        // lowercased when it is bound.
        return applyResultLimit(createQueryWithParams(
            "FROM Street s WHERE " + addTownFilterToWhere() + " lower(s.name) like :name and s.type = :type and s.prevSibling is null"))
            .setParameter("name", name.toLowerCase())
            .setParameter("type", type).getResultList();
    }

    @Override
    public Class<Street> getPersitentClass() {
        return Street.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Street> findAllByNameAndTown(Long town, String street) {
        // A null town or blank street returns the empty list. The street is used as a lowercased
        // prefix, so "Main" becomes "main%" and matches "Main Road".
        if(town == null || StringUtils.isBlank(street))
            return Collections.EMPTY_LIST;
        
        if(!street.endsWith("%"))
            street += "%";

        // Binds positional parameters by index and does not add the town filter, since the town id
        // is given directly.
        return createQueryWithParams(
            "FROM Street s WHERE s.town.id = ? and lower(s.name) like ? and s.prevSibling is null")
                .setParameter(1, town)
                .setParameter(2, street.toLowerCase())
                .getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Street> findAllByNameAndTownEx(Long town, String street) {
        // Checks with isEmpty rather than isBlank, so a whitespace-only name is still queried. The
        // match is exact after lowercasing.
        if(town == null || StringUtils.isEmpty(street))
            return Collections.EMPTY_LIST;

        return createQueryWithParams("FROM Street s WHERE s.town.id = ? and lower(s.name) = ? and s.prevSibling is null")
                .setParameter(1, town)
                .setParameter(2, street.toLowerCase()).getResultList();
    }

    @Override
    public Street getLike(Street object) {
        // Finds a stored street with the same lowercased name and town as the given object and
        // applies the town filter. The object's name must not be null.
        return (Street) firstOrNullCheck(createQueryWithParams(
            "from Street s where " + addTownFilterToWhere() + " lower(s.name) = ? and s.town = ? and s.prevSibling is null")
                .setParameter(1, object.getName().toLowerCase())
                .setParameter(2, object.getTown()).getResultList());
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

    @Override
    public boolean isFilterSet() {
        return townFilterDelegat.isFilterSet();
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<Street> findNotLinked(Town town) {
        // Returns every street of the town that has no geometryId, including streets that have a
        // prevSibling.
        return createQueryWithParams("SELECT s FROM Street s WHERE s.town=?1 and geometryId is null")
                .setParameter(1, town).getResultList();
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<Street> findNotLinked(Town town, String name) {
        // Prefix variant: the lowercased name gets a trailing %, so name must not be null.
        return createQueryWithParams("SELECT s FROM Street s WHERE s.town=?1 and lower(s.name) like ?2 and geometryId is null")
                .setParameter(1, town).setParameter(2, name.toLowerCase() + "%").getResultList();
    }

    @Override
    public List<Street> findAllInTown(long townId) {
        // No prevSibling test here, so every street of the town is returned.
        return createQueryWithParams("from Street where town.id =?1")
                .setParameter(1, townId).getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Street> resolveIds(List<Long> ids) {
        // With a filter set, the base class resolves the ids and the result is narrowed in memory
        // to streets whose town id is in the filter. Streets with no town are dropped. Without a
        // filter, the base result is returned unchanged.
        if(isFilterSet()) {
            List<Street> streets = super.resolveIds(ids);

            // CollectionUtils.select builds a new collection, which is cast back to List. The
            // filter ids are scanned once for each street.
            return (List<Street>) CollectionUtils.select(streets, new Predicate() {
                @Override
                public boolean evaluate(Object o) {
                    Street s = (Street) o;
                    if(s.getTown() == null)
                        return false;

                    for(long id : getFilterByTowns()) {
                        if(s.getTown().getId() == id)
                            return true;
                    }

                    return false;
                }
            });
        }
        return super.resolveIds(ids);
    }

    @Override
    public List<Street> findAllByNameAndTown(String town, String street) {
        // Matches on the town name instead of the town id. The town name must equal the given one,
        // ignoring case, and the street is a lowercased prefix. Empty input returns a new empty
        // list.
        if(StringUtils.isEmpty(town) || StringUtils.isEmpty(street))
            return new ArrayList<Street>();
        return createQueryWithParams("from Street where lower(name) like :street and lower(town.name) = :town and prevSibling is null")
            .setParameter("town", town.toLowerCase())
            .setParameter("street", street.toLowerCase() + "%")
            .getResultList();
    }
}
