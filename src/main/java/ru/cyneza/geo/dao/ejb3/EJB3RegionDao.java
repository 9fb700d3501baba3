/*
 * Gives the generic EJB3Dao operations for Region entities and adds one lookup by name.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.RegionDao;
import ru.cyneza.geo.models.geoobject.Region;

public class EJB3RegionDao extends EJB3Dao<Region> implements RegionDao {

	public EJB3RegionDao() {
		super();
	}

	public EJB3RegionDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<Region> getPersitentClass() {
		return Region.class;
	}

	@Override
	public Region findByName(String region) {
		// Returns the single Region that the inherited findFirstByProperty yields for the name
		// property, with false passed through as its third argument.
		return findFirstByProperty("name", region, false);
	}

}
