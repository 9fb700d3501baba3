/*
 * Reads the single database version record: getVersion returns the first VersionData that the base
 * DAO's findAll yields, or null when there is none.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.VersionDataDao;
import ru.cyneza.geo.models.VersionData;

/**
 * DAO of the database version record.
 */
public class EJB3VersionDataDao extends EJB3Dao<VersionData> implements VersionDataDao {

    public EJB3VersionDataDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<VersionData> getPersitentClass() {
        return VersionData.class;
    }

    @Override
    public VersionData getVersion() {
        return firstOrNull(findAll());
    }
}
