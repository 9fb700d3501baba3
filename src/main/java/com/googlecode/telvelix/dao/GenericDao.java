package com.googlecode.telvelix.dao;

import com.googlecode.telvelix.dao.filter.Filter;

import java.io.Serializable;
import java.util.List;

/**
 * DAO for any entity class, given on each call.
 */
@SuppressWarnings( "rawtypes" )
public interface GenericDao extends Dao
{
  public <T> T findById( Class<T> clazz, Serializable id );
  
  public <T> T findFirst( Class<T> clazz );
  
  public <T> List<T> findAll( Class<T> clazz );
  
  /**
   * limit caps the number of results; offset skips that many rows first.
   */
  public <T> List<T> findAll( Class<T> clazz, int limit );
  
  public <T> List<T> findAll( Class<T> clazz, int limit, int offset );
  
  public <T> List<T> findAll( Class<T> clazz, Filter filter );
  
  /**
   * Orders apply in array order, so the first one is the main sort key.
   */
  public <T> List<T> findAll( Class<T> clazz, Filter filter, Order... order );
  
  /**
   * A null limit or offset leaves that bound unset.
   */
  public <T> List<T> findAll( Class<T> clazz, Filter filter, Integer limit, Integer offset, Order... order );
  
  public <T> List<T> findAll( Class<T> clazz, Integer limit, Integer offset, Order... order );
  
  /**
   * Number of all stored entities of the class, as a long.
   */
  public long findCount( Class<?> clazz );
  
  public long findCount( Class<?> clazz, Filter filter );
  
  public <E> List<E> findAllByProperty( Class<E> clazz, String property, Object value );
  
  /**
   * Case-insensitive prefix match of the property.
   */
  public <E> List<E> findAllByPropertyStartWith( Class<E> clazz, String property, String value );
  
  /**
   * Entities for the ids, of the given class.
   */
  public <T> List<T> resolveIds( Class<T> clazz, List<? extends Serializable> ids );
  
  /**
   * Deletes the rows in bulk, without cascades.
   */
  public void removeAll( Class<?> clazz );
  
  /**
   * Deletes the row in bulk, without cascades.
   */
  public void remove( Class<?> clazz, Serializable id );
  
  /**
   * Loads and removes the entity, with its cascades.
   */
  public void removeEntity( Class<?> clazz, Serializable id );
}
