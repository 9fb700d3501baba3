package com.googlecode.dornerix.exceptions;

/**
 * Thrown when the logged-in subject lacks the roles or rights an operation needs.
 */
public class UnauthorizedException extends SecurityCheckException {

    /**
     * Sibling of UnauthenticatedException; catching one never catches the other, only their common
     * base does.
     */
    private static final long serialVersionUID = 1L;

    public UnauthorizedException() {
        super();
    }

    public UnauthorizedException(String message) {
        super(message);
    }

    public UnauthorizedException(Throwable cause) {
        super(cause);
    }

    public UnauthorizedException(String message, Throwable cause) {
        super(message, cause);
    }

}
