/*
 * Extends GenericDao with reads of one-to-one and one-to-many associations, given the holder's
 * field name and id.
 */
package ru.cyneza.geo.dao;

import java.util.List;

public interface ServerGenericDao extends GenericDao {
    <E> E getOneToOneAssociation(Class<E> rootClazz, String holderFieldName, Object holderId);

    <E> List<E> getOneToManyAssociation(Class<E> rootClazz, String holderFieldName, Object holderId);
}
