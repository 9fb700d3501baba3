/*
 * Manages the DAOs and the transaction of one EntityManager. getDao creates each bound DAO on
 * first use, runs the subclass's initializeDao on it, caches it by interface and notifies the
 * listeners; later calls return the cached instance. nestedLevel counts nested begins that joined
 * an active transaction, so only the outermost commitNested commits.
 */
package com.googlecode.telvelix.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

/**
 * DaoManager over one EntityManager. DAOs are made from the binding of DAO interfaces to
 * implementation classes, once per manager, and prepared by {@link #initializeDao(Dao)}.
 */
public abstract class AbstractDaoManagerJPA implements DaoManager
{
  private final EntityManager entityManager;
  private final Map<Class<?>, Class<?>> daoBinding;
  private final Map<Class<?>, Dao<?, ?>> daos = new HashMap<Class<?>, Dao<?, ?>>();
  private final List<DaoManagerListener> listeners = new ArrayList<DaoManagerListener>();
  /**
   * Number of nested begins joined to the running transaction.
   */
  private int nestedLevel;
  
  public AbstractDaoManagerJPA( EntityManager entityManager )
  {
    this( entityManager, new HashMap<Class<?>, Class<?>>() );
  }
  
  public AbstractDaoManagerJPA( EntityManager entityManager, Map<Class<?>, Class<?>> daoBinding )
  {
    this.entityManager = entityManager;
    // The given map is kept, not copied, so bindings added to it later are seen by getDao.
    this.daoBinding = daoBinding;
  }
  
  protected abstract void initializeDao( Dao<?, ?> dao );
  
  public EntityManager getEntityManager()
  {
    return entityManager;
  }
  
  @Override
  public <D extends Dao<?, ?>> D getDao( Class<D> daoInterface )
  {
    Dao<?, ?> dao = daos.get( daoInterface );
    if ( dao == null )
    {
      Class<?> daoClass = daoBinding.get( daoInterface );
      if ( daoClass == null )
      {
        throw new DaoException( "No dao bound to " + daoInterface.getName() );
      }
      try
      {
        dao = ( Dao<?, ?> ) daoClass.newInstance();
      }
      catch( InstantiationException e )
      {
        throw new DaoException( "Can not create dao " + daoClass.getName(), e );
      }
      catch( IllegalAccessException e )
      {
        throw new DaoException( "Can not create dao " + daoClass.getName(), e );
      }
      // Initialization and caching come before the listeners run, so a listener that calls getDao
      // for the same interface gets this instance.
      initializeDao( dao );
      daos.put( daoInterface, dao );
      for ( DaoManagerListener listener : listeners )
      {
        listener.daoCreated( dao );
      }
    }
    return daoInterface.cast( dao );
  }
  
  @Override
  public void addListener( DaoManagerListener listener )
  {
    listeners.add( listener );
  }
  
  @Override
  public void begin()
  {
    begin( false );
  }
  
  @Override
  public void begin( boolean nested )
  {
    EntityTransaction transaction = entityManager.getTransaction();
    // Example: begin() starts the transaction; begin(true) raises nestedLevel to 1; the first
    // commitNested lowers it to 0 and the second commits. begin(true) with no active transaction
    // starts one, and its commitNested commits it.
    if ( nested && transaction.isActive() )
    {
      nestedLevel++;
    }
    else
    {
      transaction.begin();
    }
  }
  
  @Override
  public void commit()
  {
    // Resets the count so the next begin(true) and commitNested pair counts from the outermost
    // level again.
    nestedLevel = 0;
    entityManager.getTransaction().commit();
  }
  
  @Override
  public void commitNested()
  {
    if ( nestedLevel > 0 )
    {
      nestedLevel--;
    }
    else
    {
      commit();
    }
  }
  
  @Override
  public void rollback()
  {
    nestedLevel = 0;
    EntityTransaction transaction = entityManager.getTransaction();
    // Skipped when no transaction is active, so a rollback after a commit does nothing to the
    // transaction.
    if ( transaction.isActive() )
    {
      transaction.rollback();
    }
  }
  
  @Override
  public void clear()
  {
    entityManager.clear();
  }
  
  @Override
  public void close()
  {
    if ( entityManager.isOpen() )
    {
      // Discards uncommitted work before closing; a closed EntityManager is left alone, so a
      // second close does nothing.
      rollback();
      entityManager.close();
    }
  }
}
