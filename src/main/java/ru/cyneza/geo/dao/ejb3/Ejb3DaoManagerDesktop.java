/*
 * Adds the DAOs of the desktop-only entities to the common DAO manager. Each getter builds a new
 * DAO around the EntityManager held by the base class, so all of them share one persistence
 * context and its transaction. Nothing is cached, and two calls give two objects over the same
 * EntityManager.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.FavoritesDao;
import ru.cyneza.geo.dao.GateWayLogDao;
import ru.cyneza.geo.dao.HistoryUrlDao;
import ru.cyneza.geo.dao.LastMapEnvelopeDao;
import ru.cyneza.geo.dao.OrganizationRatingDao;
import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.dao.SearchHistoryDao;
import ru.cyneza.geo.dao.VersionDataDao;
import ru.cyneza.geo.search.LuceneInteractor;

/**
 * Desktop manager: the common DAOs of Ejb3DaoManager plus the DAOs of the desktop-only entities,
 * all on one EntityManager of the embedded database.
 */
public class Ejb3DaoManagerDesktop extends Ejb3DaoManager implements DaoManagerDesktop {

    /**
     * The index interactor is only handed on to the base manager; this class does not use it.
     */
    public Ejb3DaoManagerDesktop(EntityManager entityManager, LuceneInteractor indexInteractor) {
        super(entityManager, indexInteractor);
    }

    /**
     * Callers may keep or drop the returned DAO freely, because the state lives in the shared
     * EntityManager and not in the DAO.
     */
    public FavoritesDao getFavoritesDao() {
        return new EJB3FavoritesDao(getEntityManager());
    }

    public LastMapEnvelopeDao getLastMapEnvelopeDao() {
        return new EJB3LastMapEnvelopeDao(getEntityManager());
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return new EJB3SearchHistoryDao(getEntityManager());
    }

    public HistoryUrlDao getHistoryUlrDao() {
        return new EJB3HistoryUrlDao(getEntityManager());
    }

    public GateWayLogDao getGateWayLogDao() {
        return new EJB3GateWayLogDao(getEntityManager());
    }

    public VersionDataDao getVersionDataDao() {
        return new EJB3VersionDataDao(getEntityManager());
    }

    public OrganizationRatingDao getRatingDao() {
        return new EJB3OrganizationRatingDao(getEntityManager());
    }

    public RemoteContextDao getRemoteContextDao() {
        return new EJB3RemoteContextDao(getEntityManager());
    }
}
