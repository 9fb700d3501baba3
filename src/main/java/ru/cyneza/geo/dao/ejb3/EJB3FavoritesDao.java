/*
 * Looks up favourites of any EntityBeanSeq subtype through the generic EJB3Dao, which is bound to
 * EntityBeanSeq itself.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.dao.FavoritesDao;

/**
 * DAO of the favourites of every type.
 */
public class EJB3FavoritesDao extends EJB3Dao<EntityBeanSeq> implements FavoritesDao {

    public EJB3FavoritesDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<EntityBeanSeq> getPersitentClass() {
        return EntityBeanSeq.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends EntityBeanSeq> T findFavorite(Class<T> T, String propertyName, Object propertyValue) {
        // The entity and property names are pasted into the JPQL and only the value is bound as
        // ?1; for example, "name" gives "from <class name> o where o.name = ?1". The result list
        // goes to firstOrNull.
        return firstOrNull((List<T>) getEntityManager().createQuery(
                "from " + T.getName() + " o where o." + propertyName + " = ?1")
                .setParameter(1, propertyValue).getResultList());
    }
}
