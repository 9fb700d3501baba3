/*
 * Unchecked DAO failure, thrown by AbstractDaoManagerJPA when no DAO is bound to an interface or
 * the bound class can not be instantiated.
 */
package com.googlecode.telvelix.dao;

/**
 * Unchecked failure of a DAO.
 */
public class DaoException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  
  public DaoException( String message )
  {
    super( message );
  }
  
  public DaoException( String message, Throwable cause )
  {
    super( message, cause );
  }
}
