/*
 * Serves as a DAO for any EntityBean with Long ids, with the entity class passed to each call
 * instead of being fixed by the type. The overloads without a class argument throw
 * UnsupportedOperationException, and getPersitentClass returns null, as no single entity type
 * applies. Class-based finds delegate to the EJB3Dao helpers. The property queries build HQL from
 * the class name and a property path checked by checkPropertyPath, and bind only the value as a
 * parameter.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import ru.cyneza.geo.dao.DaoException;
import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class EJB3GenericDao extends EJB3Dao<EntityBean<Long>> implements GenericDao {

    private static final long serialVersionUID = 1L;

    public EJB3GenericDao() {
    }

    public EJB3GenericDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public List<EntityBean<Long>> findAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    public EntityBean<Long> findById(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends EntityBean<Long>> T findById(Class<T> clazz, Long id) {
        return super.findByIdImpl(clazz, id);
    }

    @Override
    public <T extends EntityBean<Long>> List<T> findAll(Class<T> clazz) {
        return super.findAllImpl(clazz);
    }

    @Override
    public <T extends EntityBean<Long>> List<T> findAll(Class<T> clazz, int limit) {
        return super.findAllImpl(clazz, limit);
    }

    @Override
    public <T extends GeoObject> List<T> findNotLinked(Class<T> clazz) {
        return super.findNotLinkedImpl(clazz);
    }

    @Override
    public void removeAll(Class<? extends EntityBean<Long>> clazz) {
        // A bulk HQL delete runs in the database and returns nothing here. It does not go through
        // entity removal, so no cascades run and entities already loaded stay in the persistence
        // context.
        getEntityManager().createQuery("delete from " + clazz.getName()).executeUpdate();
    }

    @Override
    public void remove(Class<? extends EntityBean<Long>> clazz, Long id) {
        EntityBean<Long> object = findById(clazz, id);
        // Unlike the bulk removeAll, a missing id is an error here: a DaoException naming the id
        // is raised instead of doing nothing.
        if (object == null) {
            throw new DaoException(String.format("Объект с id = %d не найден", id));
        }
        getEntityManager().remove(object);
    }

    @Override
    public Class<EntityBean<Long>> getPersitentClass() {
        return null;
    }

    @Override
    public <E> List<E> findAllByProperty(Class<E> clazz, String property, String value) {
        Query query = getEntityManager().createQuery("from " + clazz.getName() + " where " + checkPropertyPath(property) + "= :value");
        return setCacheable(query).setParameter("value", value).getResultList();
    }

    @Override
    public <E> List<E> findAllByPropertyStartWith(Class<E> clazz, String property, String value) {
        // The prefix match is made case-insensitive by lowering both the value and the column,
        // e.g. "Len" becomes "len%", while "len%" is kept as given.
        value = value.toLowerCase();
        if (!value.endsWith("%")) {
            value = value + "%";
        }
        Query query = getEntityManager().createQuery("from " + clazz.getName() + " where lower(" + checkPropertyPath(property) + ") like :value");
        return setCacheable(query).setParameter("value", value).getResultList();
    }

    /**
     * Accepts only dot-separated Java identifiers, such as "building.town.name", so the path can
     * be pasted into HQL. The split keeps empty parts (limit -1), so "a.", ".a" and "a..b" fail on
     * the empty part, and "a b" or "a-b" fail on the character check.
     */
    private static String checkPropertyPath(String property) {
        if (property == null || property.length() == 0) {
            throw new IllegalArgumentException("Property name is empty");
        }
        for (String part : property.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                throw new IllegalArgumentException("Invalid property name: " + property);
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    throw new IllegalArgumentException("Invalid property name: " + property);
                }
            }
        }
        return property;
    }

    @Override
    public <T extends EntityBean<Long>> List<T> resolveIds(Class<T> clazz, List<Long> ids) {
        return this.resolveIdsImpl(clazz, ids);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends EntityBean<Long>> T findOne(Class<T> clazz) {
        // not optimal but work
        return firstOrNullCheck(findAll(clazz));
    }

    @Override
    public EntityBean<Long> reload(EntityBean<Long> entityBean) {
        // Uses the entity's runtime class, not the declared type, to fetch a fresh copy by its id.
        return findByIdImpl(entityBean.getClass(), entityBean.getId());
    }

    @Override
    public Query createQuery(String query) {
        return getEntityManager().createQuery(query);
    }

}
