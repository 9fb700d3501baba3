/*
 * Base for type dictionaries whose entities have Long ids, adding lookups by name and by full
 * name.
 */
package ru.cyneza.geo.dao;

import com.googlecode.telvelix.models.EntityBean;

public interface TypeDao<T extends EntityBean<Long>> extends Dao<T> {
    T findByFullName(String name);
    T findByName(String name);
}
