package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.LastMapEnvelopeDao;
import ru.cyneza.geo.models.LastMapEnvelope;

/**
 * DAO of the stored map envelope; only one record is kept.
 */
public class EJB3LastMapEnvelopeDao extends EJB3Dao<LastMapEnvelope> implements LastMapEnvelopeDao {

    public EJB3LastMapEnvelopeDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<LastMapEnvelope> getPersitentClass() {
        return LastMapEnvelope.class;
    }

    /**
     * Replaces the stored envelope, so the first record read on the next start is this one.
     */
    @Override
    public void saveLastMapEnvelope(LastMapEnvelope lastMapEnvelope) {
        // removeAll is a bulk delete, so it must run before save, or the new record would be
        // deleted too.
        removeAll();
        save(lastMapEnvelope);
    }
}
