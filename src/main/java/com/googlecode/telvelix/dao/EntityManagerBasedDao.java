package com.googlecode.telvelix.dao;

import javax.persistence.EntityManager;

/**
 * DAO that works through the EntityManager its DaoManager hands it.
 */
public interface EntityManagerBasedDao
{
  /**
   * Every query of the DAO runs through the EntityManager given here.
   */
  public void setEntityManager( EntityManager entityManager );
}
