/*
 * Validation tracker that stores nothing: recorded input and errors are dropped, lookups return
 * null or false, and the error list is always empty. Its constructor is private, so the shared
 * EMPTY_VALIDATOR is the only instance, and it holds no state between uses.
 */
package com.googlecode.dornerix.web.components;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.Field;
import org.apache.tapestry5.ValidationTracker;

/**
 * Validation tracker witch do nothing.
 *  
 */
class EmptyValidator implements ValidationTracker {
    
    /**
     * Constant for empty validator
     */
    final static EmptyValidator EMPTY_VALIDATOR = new EmptyValidator();

    private EmptyValidator() {}

    @Override
    public void recordInput(Field field, String input) {}

    @Override
    public String getInput(Field field) {
        return null;
    }

    @Override
    public void recordError(Field field, String errorMessage) {}

    public void recordError(String errorMessage) {}

    @Override
    public boolean inError(Field field) {
        return false;
    }

    @Override
    public String getError(Field field) {
        return null;
    }

    public boolean getHasErrors() {
        return false;
    }

    public List<String> getErrors() {
        return Collections.<String>emptyList();
    }

    public void clear() {
    }
}
