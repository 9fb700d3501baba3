package com.googlecode.telvelix.dao;

/**
 * Hook for preparing every DAO that a manager creates.
 */
public interface DaoManagerListener
{
  /**
   * Called once for each DAO the DaoManager creates, after it is initialized.
   */
  public void daoCreated( Dao<?, ?> dao );
}
