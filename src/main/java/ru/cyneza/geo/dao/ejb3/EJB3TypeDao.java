/*
 * Gives type entities lookups by name or full name, built on property finders inherited from
 * EJB3Dao. Subclasses only have to supply the persistent class.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.models.EntityBean;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.TypeDao;
import ru.cyneza.utils.ReflectionUtils;

public abstract class EJB3TypeDao<T extends EntityBean<Long>> extends EJB3Dao<T> implements TypeDao<T> {

    private static final long serialVersionUID = 1L;

    public EJB3TypeDao() {
        super();
    }


    protected EJB3TypeDao(EntityManager entityManager) {
        super(entityManager);
    }

    public T findByFullName(String fullName) {
        return findFirstByProperty("fullName", fullName, false);
    }

    public T findByName(String name) {
        return findFirstByProperty("name", name, false);
    }

    public T getLike(T object) {
        // Reads the candidate's "name" property by reflection and searches on it, so any subclass
        // entity with a string name works without its own query.
        return firstOrNullCheck(findAllByProperty("name", ReflectionUtils.getStringProperty(object, "name")));
    }
}
