/*
 * Login failure for an account that exists but is locked; code catching AuthenticationException
 * receives it too, so it needs its own catch first to tell it apart.
 */
package com.googlecode.dornerix.exceptions;

/**
 * Thrown when the account exists but is locked.
 */
public class LockedAccountException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public LockedAccountException() {
        super();
    }

    public LockedAccountException(String message) {
        super(message);
    }

    public LockedAccountException(Throwable cause) {
        super(cause);
    }

    public LockedAccountException(String message, Throwable cause) {
        super(message, cause);
    }

}
