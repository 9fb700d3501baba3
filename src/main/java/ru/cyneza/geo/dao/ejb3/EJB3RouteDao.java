/*
 * Finds a Route, or an entity of a given Route subtype, by name, on top of the generic EJB3Dao
 * operations.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import ru.cyneza.geo.dao.RouteDao;
import ru.cyneza.geo.models.geoobject.route.Route;

public class EJB3RouteDao extends EJB3Dao<Route> implements RouteDao {

    public EJB3RouteDao(EntityManager entityManager) {
        super(entityManager);
    }
    
    @Override
    public Route findByName(Class<? extends Route> clazz, String name) {
        // The entity name comes from clazz.getSimpleName(), so the class must be mapped under its
        // simple name. No % is added, so like matches exactly unless the caller passes wildcards.
        String queryString = "from " + clazz.getSimpleName() + " where lower(name) like ?1";
        Query query = getEntityManager().createQuery(queryString);
        // Both the name and the column are lowercased, so the match ignores case.
        query.setParameter(1, name.toLowerCase());
        return (Route) firstOrNull(query.getResultList());
    }

    @Override
    public Class<Route> getPersitentClass() {
        return Route.class;
    }

}
