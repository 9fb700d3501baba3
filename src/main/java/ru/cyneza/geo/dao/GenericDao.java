package ru.cyneza.geo.dao;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

import javax.persistence.Query;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Works on any entity with a Long id, so callers pass the entity class to choose the table.
 */
public interface GenericDao extends Dao<EntityBean<Long>> {
       
    /**
     * Вернуть Геообъект по его id
     *
     * @param T              the object class.
     * @param id the object id.
     * @return the object instance
     */
    public <T extends EntityBean<Long>> T findById(Class<T> T, Long id);


    /**
     * Метод возвращает первый найденный объект.
     *
     * @param T the object class.
     * @return the object instance
     */
    public <T extends EntityBean<Long>> T findOne(Class<T> T);

    /**
     * Метод, который заходит в базу до указанной таблицы
     *
     * @param T       the table containing selected objects
     * @return the result
     */
    public <T extends EntityBean<Long>> List<T> findAll(Class<T> T);

    /**
     * Метод, который заходит в базу до указанной таблицы
     *
     * @param limit   the limit to get limit results.
     * @param T       the table containing selected objects
     * @return the result
     */
    public <T extends EntityBean<Long>> List<T> findAll(Class<T> T, int limit);

    /**
     * Метод заходит в базу до указанной таблицы и выбирает из нее все элементы которые не связанны с веткой РС
     *
     * @param T         the table containing selected objects
     * @return the result
     */
    public <T extends GeoObject> List<T> findNotLinked(Class<T> T);

    /**
     * Метод, который удаляет все записи в заданной таблицы
     *
     * @param T the table containing  selected objects
     */
    public void removeAll(Class<? extends EntityBean<Long>> T);

    /**
     * Метод, который удаляет элемент.
     *
     * @param geoObject the object to removing
     */
    @Override
    public void remove(EntityBean<Long> geoObject);

    /**
     * Метод, который удаляет объект с указанным id.
     *
     * @param T    the object class.
     * @param entityId the entity identifier.
     */
    public void remove(Class<? extends EntityBean<Long>> T, Long entityId);

    /**
     * The value is a String, so it is compared against the property as text.
     */
    public <E> List<E> findAllByProperty(Class<E> entityClass, String propertyName,
                                         String propertyValue);


    /**
     * Like findAllByProperty, but the property only has to begin with propertyValue.
     */
    public <E> List<E> findAllByPropertyStartWith(Class<E> entityClass, String propertyName,
                                                  String propertyValue);

    /**
     * Loads the entities of the given class whose ids are in geoObjectsIds.
     */
    public <T extends EntityBean<Long>> List<T> resolveIds(Class<T> ClassOfGeoObjects, List<Long> geoObjectsIds);


    /**
     * Despite the parameter name, the result is a JPA Query built from the given request text.
     */
    public Query createQuery(String nativeRequest);
}
