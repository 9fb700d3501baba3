/*
 * Converts entities to and from their id as text for use in URLs and form values, loading the
 * entity through the generic DAO on the way back.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ValueEncoder;

public class EntityBeanValueEncoder<T extends EntityBean<Serializable>> implements ValueEncoder<T> {
    private DaoManager daoManager;
    private Class<T> type;

    public EntityBeanValueEncoder(DaoManager daoManager, Class<T> type) {
        this.type = type;
        this.daoManager = daoManager;
    }

    @Override
    public String toClient(T value) {
        // An entity whose id is null is written as the text "null", which toValue maps back to
        // null.
        return value == null ? null : String.valueOf((Object) value.getId());
    }

    @Override
    public T toValue(String clientValue) {
        // An empty value or the literal "null" gives null without touching the DAO. Any other
        // value must parse as a long, so "42" loads the entity with id 42 and "abc" throws
        // NumberFormatException.
        if(StringUtils.isEmpty(clientValue) || "null".equals(clientValue)) {
            return null;
        } else {
            return daoManager.getGenericDao().findById(type, Long.parseLong(clientValue));
        }
    }
}
