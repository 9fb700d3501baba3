/*
 * District lookups on top of EJB3Dao: by exact name, by name within a town, by name prefix within
 * a town, and the buildings of a district.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.DistrictDao;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.building.Building;

public class EJB3DistrictDao extends EJB3Dao<District> implements DistrictDao {

	public EJB3DistrictDao() {

	}

	public EJB3DistrictDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public District findByName(String name) {
		// Exact, case-sensitive match; the first row or null.
		return findFirstByProperty("name", name);
	}

	@Override
	public List<Building> findBuildings(District district) {
		Query query = getEntityManager().createQuery("select o from " + Building.class.getName() + " o " +
			    "where o.district =?1");
		query.setParameter(1, district);
		return query.getResultList();
	}

	@Override
	public District findDistrict(District district) {
		District result = null;
		// Without a non-empty name and a town that has an id, null is returned without a query.
		// like with the lowercased name ignores case, and no wildcards are added.
		if (!StringUtils.isEmpty(district.getName()) && district.getTown() != null && district.getTown().getId() != null) {
		    List<District> districts = getEntityManager().createQuery("select d from District d where lower(d.name) like ?1 and d.town=?2")
		    .setParameter(1, district.getName().toLowerCase())
		    .setParameter(2, district.getTown()).getResultList();
		    result = firstOrNull(districts);
		}
		return result;
	}

	@Override
	public Class<District> getPersitentClass() {
		return District.class;
	}

	@Override
	public List<District> getAllInTown(Long townId) {
		// Capped by the DAO's result limit when one is set.
		return createQueryWithParams("from District where town.id = :town").setParameter("town", townId).getResultList();
	}

	@Override
	public List<District> findAllStartWithInTown(String name, Long townId) {
		// Prefix search that ignores case: "Cen" becomes "cen%". A null name throws
		// NullPointerException.
		return createQueryWithParams("from District where town.id = :town and lower(name) like :name").setParameter("town", townId)
				.setParameter("name", name.toLowerCase() + "%").getResultList();
	}

}
