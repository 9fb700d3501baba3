package com.googlecode.dornerix.exceptions;

/**
 * Thrown when the realm has no account for the given user name.
 */
public class UnknownAccountException extends AuthenticationException {

    /**
     * Separate from IncorrectCredentialsException so callers can tell a missing account from a
     * wrong password.
     */
    private static final long serialVersionUID = 1L;

    public UnknownAccountException() {
        super();
    }

    public UnknownAccountException(String message) {
        super(message);
    }

    public UnknownAccountException(Throwable cause) {
        super(cause);
    }

    public UnknownAccountException(String message, Throwable cause) {
        super(message, cause);
    }

}
