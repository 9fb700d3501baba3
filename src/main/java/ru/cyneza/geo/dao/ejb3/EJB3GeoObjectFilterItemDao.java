/*
 * Persists GeoObjectFilterItem entities through the EJB3Dao base and adds removeAll, which clears
 * every row with one bulk HQL delete that bypasses per-entity removal and cascades.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.GeoObjectFilterItemDao;
import ru.cyneza.geo.models.GeoObjectFilterItem;

public class EJB3GeoObjectFilterItemDao extends EJB3Dao<GeoObjectFilterItem> implements GeoObjectFilterItemDao {

    public EJB3GeoObjectFilterItemDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public void removeAll() {
        getEntityManager().createQuery("delete from GeoObjectFilterItem").executeUpdate();
    }

    @Override
    public Class<GeoObjectFilterItem> getPersitentClass() {
        return GeoObjectFilterItem.class;
    }

}
