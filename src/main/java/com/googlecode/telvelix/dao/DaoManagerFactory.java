/*
 * Contract for building DAO managers from a provider-specific parameter, with listener
 * registration.
 */
package com.googlecode.telvelix.dao;

public interface DaoManagerFactory
{
  public DaoManager createDaoManager( Object createParams );
  
  public void addListener( DaoManagerFactoryListener listener );
  
  public void removeListener( DaoManagerFactoryListener listener );
}
