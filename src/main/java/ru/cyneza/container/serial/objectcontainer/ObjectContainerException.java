/*
 * Unchecked exception that AbstractObjectContainer throws for wrong-state calls, save failures and
 * close failures, optionally keeping the cause.
 */
package ru.cyneza.container.serial.objectcontainer;

@SuppressWarnings("serial")
public class ObjectContainerException extends RuntimeException {

    public ObjectContainerException(final String message, final Throwable innerException) {
        super(message, innerException);
    }

    public ObjectContainerException(final String message) {
        super(message);
    }
}
