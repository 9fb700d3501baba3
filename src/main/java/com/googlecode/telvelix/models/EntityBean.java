package com.googlecode.telvelix.models;

import java.io.Serializable;

/**
 * Persistent object identified by an id of type P.
 */
public interface EntityBean<P extends Serializable> extends Serializable
{
  public P getId();
  
  /**
   * Accepts null; DaoWrapper.save clears the id this way before persisting.
   */
  public void setId( P id );

  /**
   * @return the entity's own class, also when called through a persistence proxy
   */
  public Class<?> getRealClass();
}
