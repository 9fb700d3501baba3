/*
 * Client contract for calling named methods of a remote service at a base URL that can be changed
 * between calls.
 */
package ru.pellatec.webservice.services;

import ru.pellatec.webservice.ServiceObject;

public interface WebServiceClient {

  void setServiceUrl(String serviceUrl);

  /**
   * Returns the response wrapped as a ServiceObject.
   */
  ServiceObject executeMethod(String methodName, Object... params);
}
