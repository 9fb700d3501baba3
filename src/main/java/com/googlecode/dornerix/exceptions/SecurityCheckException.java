package com.googlecode.dornerix.exceptions;

/**
 * Base of the failures of a security check; the exception handler sends a guest to the login page and a user to the unauthorized page.
 */
public class SecurityCheckException extends RuntimeException {

    /**
     * Unchecked, so a check can throw it from any method without a throws clause along the call
     * path.
     */
    private static final long serialVersionUID = 1L;

    public SecurityCheckException() {
        super();
    }

    public SecurityCheckException(String message) {
        super(message);
    }

    public SecurityCheckException(Throwable cause) {
        super(cause);
    }

    public SecurityCheckException(String message, Throwable cause) {
        super(message, cause);
    }

}
