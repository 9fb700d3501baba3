/*
 * Checked exception that carries the name of the service involved; it sets no message.
 */
package ru.pellatec.webservice.exceptions;

public class UnexpectedMethodException extends Exception {

  private static final long serialVersionUID = 1L;

  private String serviceName;

  public UnexpectedMethodException(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getServiceName() {
    return serviceName;
  }
}
