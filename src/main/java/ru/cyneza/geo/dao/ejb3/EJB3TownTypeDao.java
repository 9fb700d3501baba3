/*
 * Binds the generic type lookups of EJB3TypeDao (by name, by full name, and by a similar object's
 * name) to TownType, using either the default or the supplied entity manager.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.TownTypeDao;
import ru.cyneza.geo.models.geoobject.TownType;

public class EJB3TownTypeDao extends EJB3TypeDao<TownType> implements TownTypeDao {

    public EJB3TownTypeDao() {
        super();
    }


    public EJB3TownTypeDao(EntityManager entityManager) {
        super(entityManager);
    }

    public Class<TownType> getPersitentClass() {
        return TownType.class;
    }
}
