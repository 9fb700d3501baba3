package com.googlecode.dornerix.web.pages;

import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.services.ExceptionReporter;

/**
 * Page ("sec/unauthorized") shown to a logged-in user who lacks the rights for a request.
 */
public class Unauthorized implements ExceptionReporter {

    @Property
    private String message;

    @Override
    public void reportException(Throwable exception) {
        // Shown by the template; it can be null when the exception carries no message.
        message = exception.getLocalizedMessage();
    }
}
