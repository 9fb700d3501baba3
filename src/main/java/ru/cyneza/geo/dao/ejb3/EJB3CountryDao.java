/*
 * Country lookup by name on top of EJB3Dao; instances need an EntityManager at construction.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.CountryDao;
import ru.cyneza.geo.models.geoobject.Country;

public class EJB3CountryDao extends EJB3Dao<Country> implements CountryDao {

	public EJB3CountryDao(EntityManager entityManager) {
		super(entityManager);			
	}
	
	@Override
	public Country findByName(String name) {
		// Both sides are lowercased, so the match ignores case. Because the query uses like, % or
		// _ in the name act as wildcards. A null name throws NullPointerException.
		name = name.toLowerCase();
		return (Country) firstOrNull(createQueryWithParams("SELECT c FROM " + getPersitentClass().getName() + " c WHERE lower(c.name) like ?1").setParameter(1, name).getResultList());
	}
	
	@Override
	public Class<Country> getPersitentClass() {
		return Country.class;
	}
}
