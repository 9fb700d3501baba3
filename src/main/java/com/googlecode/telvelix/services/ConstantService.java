package com.googlecode.telvelix.services;

/**
 * Named string settings.
 */
public interface ConstantService
{
  public boolean contains( String key );
  
  public String get( String key );
  
  /**
   * Stores the value under the key.
   */
  public String put( String key, String value );
}
