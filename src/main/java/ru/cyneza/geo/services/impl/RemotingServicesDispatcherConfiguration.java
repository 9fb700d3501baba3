/*
 * Pairs a service name with the object that implements it, in the form the remoting dispatcher's
 * constructor takes as configuration.
 */
package ru.cyneza.geo.services.impl;

import ru.pellatec.JSONServicesDispatcherConfiguration;

/**
* Configuration for services.
 */
public class RemotingServicesDispatcherConfiguration extends
    JSONServicesDispatcherConfiguration {

  public RemotingServicesDispatcherConfiguration(String name, Object impl) {
    super(name, impl);
  }
}
