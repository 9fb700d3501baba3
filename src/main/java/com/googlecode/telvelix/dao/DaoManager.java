package com.googlecode.telvelix.dao;

/**
 * One unit of work: hands out DAOs sharing one persistence context and controls its transaction.
 */
public interface DaoManager
{
  /**
   * The DAO bound to the given interface; one instance per DaoManager.
   */
  public <D extends Dao<?, ?>> D getDao( Class<D> daoInterface );
  
  /**
   * Single DAO for any entity class, with the class given on each call.
   */
  public GenericDao getGenericDao();
  
  public void addListener( DaoManagerListener listener );
  
  public void begin();
  
  /**
   * With nested true, joins a transaction already begun; the matching commitNested then leaves it
   * to the outer one.
   */
  public void begin( boolean nested );
  
  /**
   * Commits at once, whatever nested begins are still open.
   */
  public void commit();
  
  /**
   * Commits unless this ends a nested begin.
   */
  public void commitNested();
  
  /**
   * Also cancels any nested begins.
   */
  public void rollback();
  
  /**
   * Detaches all loaded entities.
   */
  public void clear();
  
  /**
   * Rolls back an open transaction and closes the persistence context.
   */
  public void close();
}
