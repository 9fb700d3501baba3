/*
 * Narrows the library's Long-keyed DAO to one entity type T. It re-declares the inherited methods
 * so callers get T and List<T> without casts, and adds overloads that take primitive long ids.
 */
package ru.cyneza.geo.dao;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

public interface Dao<T extends EntityBean<Long>> extends com.googlecode.telvelix.dao.Dao<Long, T> {

    // ----- Изменения сигнатур возвращаемых типов в пользу дочернего объекта, типизируемого параметром T

    @Override
    public List<T> findAll();

    public T findById(long id);

    @Override
    public void save(final T entity);

    public void save(final T entity, Long id);

    @Override
    public void merge(final T entity);

    @Override
    public T reload(T bean);

    public void remove(final long id);

    @Override
    public void remove(final T entity);

    @Override
    public void removeAll();

    @Override
    int getResultLimit();

    /**
     * Returns Dao<?>, not this typed interface, so a chained call loses the entity type.
     */
    Dao<?> setResultLimit(int limit);

    @Override
    public T findOrCreate(T entity);

    @Override
    public T getLike(T el);

    @Override
    public List<T> resolveIds(final List<Long> ids);
}
