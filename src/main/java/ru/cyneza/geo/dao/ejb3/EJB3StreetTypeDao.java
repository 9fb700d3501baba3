package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.StreetTypeDao;
import ru.cyneza.geo.models.geoobject.StreetType;

/**
 * DAO for StreetType built on the shared type DAO base.
 */
public class EJB3StreetTypeDao extends EJB3TypeDao<StreetType> implements StreetTypeDao {

	public EJB3StreetTypeDao() {
		super();
	}

	public EJB3StreetTypeDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<StreetType> getPersitentClass() {
		return StreetType.class;
	}

}
