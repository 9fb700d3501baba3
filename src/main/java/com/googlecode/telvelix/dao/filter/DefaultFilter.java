/*
 * Collects query conditions by chained calls that each return this filter, keeping each kind of
 * condition in a map keyed by property name in insertion order.
 */
package com.googlecode.telvelix.dao.filter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filter built by chained calls, e.g. new DefaultFilter().eq("active", true).
 */
public class DefaultFilter implements Filter
{
  private final Map<String, Object> equals = new LinkedHashMap<String, Object>();
  private final Map<String, Boolean> nulls = new LinkedHashMap<String, Boolean>();
  private final Map<String, LikeRestriction> like = new LinkedHashMap<String, LikeRestriction>();
  
  public DefaultFilter eq( String property, Object value )
  {
    // A second eq on the same property replaces its value; a null value stands for "is null", as
    // Filter defines.
    equals.put( property, value );
    return this;
  }
  
  /**
   * Case-insensitive like with the value as the whole pattern.
   */
  public DefaultFilter ilike( String property, String value )
  {
    return ilike( property, value, LikeMode.EXACT );
  }
  
  public DefaultFilter ilike( String property, String value, LikeMode likeMode )
  {
    // As with eq, a later ilike on the same property replaces the earlier restriction.
    like.put( property, new LikeRestriction( value, likeMode, false ) );
    return this;
  }
  
  @Override
  public Map<String, Object> getEquals()
  {
    return equals;
  }
  
  @Override
  public Map<String, Boolean> getNulls()
  {
    return nulls;
  }
  
  @Override
  public Map<String, LikeRestriction> getLike()
  {
    return like;
  }
}
