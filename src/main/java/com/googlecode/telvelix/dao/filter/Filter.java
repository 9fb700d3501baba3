package com.googlecode.telvelix.dao.filter;

import java.util.Map;

/**
 * Conditions of a query, each keyed by property name; all must hold.
 */
public interface Filter
{
  /**
   * Property equals value; a null value means "is null".
   */
  public Map<String, Object> getEquals();
  
  /**
   * True for "is null", false for "is not null".
   */
  public Map<String, Boolean> getNulls();
  
  /**
   * Like restrictions keyed by property, each carrying its value, mode and case flag.
   */
  public Map<String, LikeRestriction> getLike();
}
