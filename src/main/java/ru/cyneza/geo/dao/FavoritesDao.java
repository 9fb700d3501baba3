package ru.cyneza.geo.dao;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Favourites are stored as generic EntityBeanSeq entities, so one DAO serves every favourite type.
 */
public interface FavoritesDao extends Dao<EntityBeanSeq> {
    
    
    /**
     * Метод, который находит объект в коллекции избранных заданного пользователя.
     * @param <T>           an entity type of requested object.
     * @param T             a class of the object.
     * @param propertyName  a name of the property using for search.
     * @param propertyValue a value of the property using for search.
     * @return the requested object if it exist or or return null otherwise.
     */
    public <T extends EntityBeanSeq>  T findFavorite(Class<T>  T, String propertyName, Object propertyValue);

}
