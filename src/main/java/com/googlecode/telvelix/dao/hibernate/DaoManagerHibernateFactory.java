/*
 * Builds DaoManagerHibernate instances. The constructor loads each named DAO class and maps it
 * under the interface that DaoManagerUtils.findBindInterface returns, and every manager created
 * later is given that one binding map. createDaoManager expects an EntityManager and notifies
 * listeners in registration order before returning the manager.
 */
package com.googlecode.telvelix.dao.hibernate;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerFactory;
import com.googlecode.telvelix.dao.DaoManagerFactoryListener;
import com.googlecode.telvelix.dao.DaoManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

public class DaoManagerHibernateFactory implements DaoManagerFactory
{
  private final Map<Class<?>, Class<?>> daoBinding;
  private final List<DaoManagerFactoryListener> listeners = new ArrayList<DaoManagerFactoryListener>();
  
  public DaoManagerHibernateFactory( Set<String> daoClassNames )
  {
    daoBinding = new HashMap<Class<?>, Class<?>>( daoClassNames.size() );
    for ( String className : daoClassNames )
    {
      Class<?> clazz;
      try
      {
        clazz = Class.forName( className );
      }
      catch( ClassNotFoundException e )
      {
        // Any class name that cannot be loaded fails construction with a RuntimeException wrapping
        // the ClassNotFoundException.
        throw new RuntimeException( e );
      }
      // If two classes resolve to the same interface, only the one put last, in the set's
      // iteration order, stays bound.
      daoBinding.put( DaoManagerUtils.findBindInterface( clazz ), clazz );
    }
  }
  
  @Override
  public DaoManager createDaoManager( Object createParams )
  {
    // Any other type of createParams throws ClassCastException.
    EntityManager entityManager = (EntityManager) createParams;
    DaoManagerHibernate daoManager = new DaoManagerHibernate( entityManager, daoBinding );
    // Listeners run before the manager is returned, so they can configure it, and a listener that
    // throws stops the manager from being returned.
    fireDaoManagerCreate( daoManager );
    return daoManager;
  }
  
  private void fireDaoManagerCreate( DaoManager daoManager )
  {
    for ( DaoManagerFactoryListener listener : listeners )
    {
      listener.daoManagerCreate( daoManager );
    }
  }
  
  @Override
  public void addListener( DaoManagerFactoryListener listener )
  {
    // Duplicates are allowed, so a listener added twice is called twice, and each remove drops
    // only one occurrence.
    listeners.add( listener );
  }
  
  @Override
  public void removeListener( DaoManagerFactoryListener listener )
  {
    listeners.remove( listener );
  }
}
