package com.googlecode.telvelix.models.proxy;

/**
 * Finds the real class behind a persistence proxy.
 */
public interface ProxyResolver
{
  /**
   * @return the class of the proxied object, or null if obj is not a proxy
   */
  public Class<?> getRealClass( Object obj );
}
