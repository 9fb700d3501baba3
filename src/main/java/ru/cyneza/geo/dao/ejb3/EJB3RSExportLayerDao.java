/*
 * Ties the inherited EJB3Dao operations to RSExportLayer through getPersitentClass and adds no
 * queries of its own.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.RSExportLayerDao;
import ru.cyneza.geo.models.RSExportLayer;

public class EJB3RSExportLayerDao extends EJB3Dao<RSExportLayer> implements RSExportLayerDao {

    public EJB3RSExportLayerDao() {
        super();
    }

    public EJB3RSExportLayerDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<RSExportLayer> getPersitentClass() {
        return RSExportLayer.class;
    }
}
