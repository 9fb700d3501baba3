package com.googlecode.telvelix.dao;

/**
 * Source of DaoManagers, one for each unit of work.
 */
public interface DaoManagerCreator
{
  /**
   * Each call gives a new DaoManager; the caller closes it.
   */
  public DaoManager createDaoManager();
}
