/*
 * Checked exception for container failures, with an optional underlying cause.
 */
package ru.cyneza.container;

public class GeometryContainerException extends Exception {

    public GeometryContainerException(String exception, Throwable t) {
        super(exception,t);
    }

    public GeometryContainerException(String exception) {
        super(exception);
    }
}
