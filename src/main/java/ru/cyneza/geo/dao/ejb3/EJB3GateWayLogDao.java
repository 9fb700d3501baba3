/*
 * Binds EJB3Dao to GateWayLog, so the inherited generic data-access methods work on gateway log
 * records.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.GateWayLogDao;
import ru.cyneza.geo.models.GateWayLog;

/**
 * DAO of the gateway log records.
 */
public class EJB3GateWayLogDao extends EJB3Dao<GateWayLog> implements GateWayLogDao {

    public EJB3GateWayLogDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<GateWayLog> getPersitentClass() {
        return GateWayLog.class;
    }
}
