/*
 * Signals that a guest-only operation was attempted by an authenticated subject. Each constructor
 * passes its arguments straight to SecurityCheckException.
 */
package com.googlecode.dornerix.exceptions;

public class NotGuestException extends SecurityCheckException {

    private static final long serialVersionUID = -756369477331955671L;
    
    public NotGuestException() {
        super();
    }

    public NotGuestException(String message) {
        super(message);
    }

    public NotGuestException(Throwable cause) {
        super(cause);
    }

    public NotGuestException(String message, Throwable cause) {
        super(message, cause);
    }

}
