/*
 * Callback that a DaoManagerFactory invokes with a newly created DAO manager.
 */
package com.googlecode.telvelix.dao;

public interface DaoManagerFactoryListener
{
  public void daoManagerCreate( DaoManager daoManager );
}
