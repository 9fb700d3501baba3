/*
 * Looks up RemoteContextDesktop records by either side of the local-to-remote id pair, on top of
 * the inherited EJB3Dao operations.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.models.layers.RemoteContextDesktop;

/**
 * DAO for the links of local layers and groups to their server copies.
 */
public class EJB3RemoteContextDao extends EJB3Dao<RemoteContextDesktop> implements RemoteContextDao {

    /**
     * Calls the no-argument base constructor implicitly, so no EntityManager is passed in here.
     */
    public EJB3RemoteContextDao() {
    }

    public EJB3RemoteContextDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<RemoteContextDesktop> getPersitentClass() {
        return RemoteContextDesktop.class;
    }

    @Override
    public RemoteContextDesktop findRemoteContexByLocalId(Long localId) {
        // Fetches every record with this localId and lets firstOrNull keep one, so duplicates go
        // unreported.
        return firstOrNull(findAllByProperty("localId", localId));
    }

    @Override
    public RemoteContextDesktop findRemoteContexByRemoteId(Long remoteId) {
        // Same pattern as the local lookup, keyed on remoteId.
        return firstOrNull(findAllByProperty("remoteId", remoteId));
    }
}
