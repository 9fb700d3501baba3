/*
 * Hibernate-backed DAO manager over one EntityManager: it builds a single GenericDaoHibernate on
 * that EntityManager and injects the same EntityManager into each DAO passed to initializeDao. The
 * binding map given to the superclass decides which DAO classes are bound.
 */
package com.googlecode.telvelix.dao.hibernate;

import com.googlecode.telvelix.dao.AbstractDaoManagerJPA;
import com.googlecode.telvelix.dao.Dao;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.EntityManagerBasedDao;
import com.googlecode.telvelix.dao.GenericDao;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public class DaoManagerHibernate extends AbstractDaoManagerJPA implements DaoManager
{
  private final GenericDao genericDao;
  
  public DaoManagerHibernate( EntityManager entityManager )
  {
    this( entityManager, new HashMap<Class<?>, Class<?>>() );
  }
  
  public DaoManagerHibernate( EntityManager entityManager, Map<Class<?>, Class<?>> daoBinding )
  {
    super( entityManager, daoBinding );
    // The generic DAO is created once per manager and shares the manager's EntityManager.
    this.genericDao = new GenericDaoHibernate( entityManager );
  }
  
  /**
   * The cast requires every DAO passed here to implement EntityManagerBasedDao; any other DAO
   * throws ClassCastException.
   */
  @Override
  protected void initializeDao( Dao<?, ?> dao )
  {
    ( ( EntityManagerBasedDao ) dao ).setEntityManager( getEntityManager() );
  }
  
  @Override
  public GenericDao getGenericDao()
  {
    return genericDao;
  }
}
