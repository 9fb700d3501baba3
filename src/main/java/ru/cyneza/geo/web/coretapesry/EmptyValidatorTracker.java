/*
 * A ValidationTracker that holds no state: it ignores every recorded input and error, returns null
 * for inputs and messages, reports no errors and returns an empty list. Because nothing is stored,
 * the single shared EMPTY_TRACKER can be handed to any number of components where a tracker is
 * required but tracking is unwanted.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.Field;
import org.apache.tapestry5.ValidationTracker;

public class EmptyValidatorTracker implements ValidationTracker {

    public static final EmptyValidatorTracker EMPTY_TRACKER = new EmptyValidatorTracker();

    /**
     * Private, so EMPTY_TRACKER is the only instance.
     */
    private EmptyValidatorTracker() {
    }

    @Override
    public void recordInput(Field field, String rawValue) {

    }

    @Override
    public String getInput(Field field) {
        return null;
    }

    @Override
    public void recordError(Field field, String errorMessage) {

    }

    @Override
    public void recordError(String errorMessage) {

    }

    @Override
    public boolean inError(Field field) {
        return false;
    }

    @Override
    public String getError(Field field) {
        return null;
    }

    @Override
    public boolean getHasErrors() {
        return false;
    }

    @Override
    public List<String> getErrors() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {

    }
}
