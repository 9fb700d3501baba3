package com.googlecode.telvelix.dao;

/**
 * Helpers for binding DAO implementations.
 */
public final class DaoManagerUtils
{
  private DaoManagerUtils()
  {
  }
  
  /**
   * The DAO interface a DAO class is looked up by: the first interface extending {@link Dao} that
   * the class, or else its nearest superclass, declares. A class with none is bound to itself.
   */
  public static Class<?> findBindInterface( Class<?> daoClass )
  {
    // Walks up to Object; interfaces inherited through other interfaces are not searched.
    for ( Class<?> c = daoClass; c != null; c = c.getSuperclass() )
    {
      for ( Class<?> i : c.getInterfaces() )
      {
        // Dao itself is skipped, so a class that implements only Dao falls back to its
        // superclasses or to itself.
        if ( Dao.class.isAssignableFrom( i ) && !Dao.class.equals( i ) )
        {
          return i;
        }
      }
    }
    return daoClass;
  }
}
