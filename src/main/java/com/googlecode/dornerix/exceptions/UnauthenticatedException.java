package com.googlecode.dornerix.exceptions;

/**
 * Thrown when an operation needs a logged-in subject and the current one is a guest.
 */
public class UnauthenticatedException extends SecurityCheckException {

    /**
     * A handler registered for SecurityCheckException also matches this, so put a more specific
     * handler first.
     */
    private static final long serialVersionUID = 1L;

    public UnauthenticatedException() {
        super();
    }

    public UnauthenticatedException(String message) {
        super(message);
    }

    public UnauthenticatedException(Throwable cause) {
        super(cause);
    }

    public UnauthenticatedException(String message, Throwable cause) {
        super(message, cause);
    }

}
