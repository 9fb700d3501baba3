package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.models.layers.RemoteContext;

/**
 * DAO for RemoteContext relying only on inherited generic operations.
 */
public class EJB3RemoteContextDao extends EJB3Dao<RemoteContext> implements RemoteContextDao {

    public EJB3RemoteContextDao() {
    }

    public EJB3RemoteContextDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<RemoteContext> getPersitentClass() {
        return RemoteContext.class;
    }
}
