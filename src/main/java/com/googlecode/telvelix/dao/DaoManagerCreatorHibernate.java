/*
 * Each call builds a new DAO manager over a fresh EntityManager opened from the stored factory, so
 * every manager gets its own persistence context, and the stored DaoManagerFactory decides how the
 * manager is built.
 */
package com.googlecode.telvelix.dao;

import javax.persistence.EntityManagerFactory;

public class DaoManagerCreatorHibernate implements DaoManagerCreator
{
  private final EntityManagerFactory emf;
  private final DaoManagerFactory daoManagerFactory;
  
  public DaoManagerCreatorHibernate( EntityManagerFactory emf, DaoManagerFactory daoManagerFactory )
  {
    this.emf = emf;
    this.daoManagerFactory = daoManagerFactory;
  }
  
  @Override
  public DaoManager createDaoManager()
  {
    return daoManagerFactory.createDaoManager( emf.createEntityManager() );
  }
  
  public EntityManagerFactory getEmf()
  {
    return emf;
  }
  
  public DaoManagerFactory getDaoManagerFactory()
  {
    return daoManagerFactory;
  }
}
