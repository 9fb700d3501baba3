/*
 * Fetches entities of any mapped class by comparing one property with a given value, and returns
 * either one entity or the full list.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.ServerGenericDao;

public class EJB3ServerGenericDao extends EJB3GenericDao implements ServerGenericDao {

    public EJB3ServerGenericDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public <E> E getOneToOneAssociation(Class<E> clazz, String property, Object obj) {
        // A null value is refused with IllegalArgumentException, because property = ? with a null
        // binding would match no row in SQL.
        if (obj == null)
            throw new IllegalArgumentException();

        // The class simple name and the property name are written into the query text, so both
        // must be valid HQL names. Only the value is bound as a parameter.
        return (E) firstOrNullCheck(getEntityManager().createQuery(
                String.format("from %s where %s = ?", clazz.getSimpleName(), property)).setParameter(1, obj).getResultList());
    }

    @Override
    public <E> List<E> getOneToManyAssociation(Class<E> clazz, String property, Object obj) {
        if (obj == null)
            throw new IllegalArgumentException();

        return getEntityManager().createQuery(String.format("from %s where %s = ?",
                clazz.getSimpleName(),
                property)).setParameter(1, obj).getResultList();
    }

}
