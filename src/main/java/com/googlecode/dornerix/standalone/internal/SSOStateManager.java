/*
 * Implements Tapestry's ApplicationStateManager with every method throwing
 * UnsupportedOperationException, so any attempt to read, store or test a state object through it
 * fails at once.
 */
package com.googlecode.dornerix.standalone.internal;

import org.apache.tapestry5.services.ApplicationStateManager;

/**
 * All methods throw UnsupportedOperationException.
 */
public class SSOStateManager implements ApplicationStateManager {

  public <T> T get(Class<T> clazz) {
    throw new UnsupportedOperationException();
  }

  public <T> void set(Class<T> clazz, T value) {
    throw new UnsupportedOperationException();

  }  public <T> boolean exists(Class<T> ssoClass) {
    throw new UnsupportedOperationException();
  }

  public <T> T getIfExists(Class<T> ssoClass) {
    throw new UnsupportedOperationException();
  }

}
