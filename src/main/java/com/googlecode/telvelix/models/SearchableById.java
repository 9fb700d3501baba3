package com.googlecode.telvelix.models;

import java.io.Serializable;

/**
 * Object that can be looked up by its id.
 */
public interface SearchableById<P extends Serializable>
{
  /**
   * Same signature as EntityBean.getId, so one class can implement both.
   */
  public P getId();
}
