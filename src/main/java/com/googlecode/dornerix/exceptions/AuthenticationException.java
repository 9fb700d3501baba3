/*
 * Checked exception for a failed login; IncorrectCredentialsException, LockedAccountException and
 * UnknownAccountException extend it, so one catch of this class covers all three cases.
 */
package com.googlecode.dornerix.exceptions;

/**
 * Thrown when a login attempt fails.
 */
public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationException() {
        super();
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }

}
