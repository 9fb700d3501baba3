package com.googlecode.telvelix.dao;

import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data access object of one entity type T with ids of type P.
 */
public interface Dao<P extends Serializable, T extends EntityBean<P>>
{
  public List<T> findAll();
  
  public T findById( P id );
  
  /**
   * Reads the entity again by its id; null if it no longer exists.
   */
  public T reload( T entityBean );
  
  public void save( T object );
  
  /**
   * Saves the object under the given id.
   */
  public void save( T object, P id );
  
  public void merge( T object );
  
  public void removeById( P id );
  
  public void remove( T object );
  
  /**
   * Deletes every stored entity of the type.
   */
  public void removeAll();
  
  /**
   * Zero means no limit.
   */
  public int getResultLimit();
  
  public Dao<?, ?> setResultLimit( int resultLimit );
  
  /**
   * Returns the stored entity like the given one, or saves the given one.
   */
  public T findOrCreate( T object );
  
  /**
   * The stored entity matching the given one, or null; findOrCreate relies on it.
   */
  public T getLike( T object );
  
  /**
   * Entities for the given ids, in their order; ids that are not found are left out.
   */
  public List<T> resolveIds( List<P> ids );
}
