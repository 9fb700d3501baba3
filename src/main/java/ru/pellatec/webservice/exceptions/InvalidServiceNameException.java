/*
 * Checked exception with no message or extra fields.
 */
package ru.pellatec.webservice.exceptions;

public class InvalidServiceNameException extends Exception {
  private static final long serialVersionUID = 1L;
}
