package com.googlecode.telvelix.models;

import java.io.Serializable;

/**
 * Base of entity classes; subclasses hold and map the id themselves.
 */
public abstract class AbstractEntityBean<P extends Serializable> implements EntityBean<P>
{
  /**
   * A fixed serialVersionUID keeps serialized beans readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 1L;

  @Override
  public Class<?> getRealClass()
  {
    // a proxy forwards this call to the loaded entity, whose getClass() is the mapped class
    return getClass();
  }
}
