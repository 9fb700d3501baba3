/*
 * Login failure for a wrong password; as a subclass of AuthenticationException, a catch for it
 * must come before one for the base class or the code will not compile.
 */
package com.googlecode.dornerix.exceptions;

/**
 * Thrown when the password does not match the account.
 */
public class IncorrectCredentialsException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public IncorrectCredentialsException() {
        super();
    }

    public IncorrectCredentialsException(String message) {
        super(message);
    }

    public IncorrectCredentialsException(Throwable cause) {
        super(cause);
    }

    public IncorrectCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

}
