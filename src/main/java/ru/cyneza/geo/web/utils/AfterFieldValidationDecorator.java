/*
 * Renders each invalid form field's error message in a div placed right after the field's markup.
 * The ValidationTracker is looked up from the Tapestry Environment on every call, so the enclosing
 * form must have pushed one there; otherwise peekRequired fails.
 */
package ru.cyneza.geo.web.utils;

import org.apache.tapestry5.BaseValidationDecorator;
import org.apache.tapestry5.Field;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.services.Environment;

public class AfterFieldValidationDecorator extends BaseValidationDecorator {

    private static final String ERROR_ELEMENT_CLASS = "error_element";
    private final Environment environment;
    private final MarkupWriter markupWriter;

    public AfterFieldValidationDecorator(Environment environment, MarkupWriter markupWriter) {
        this.environment = environment;
        this.markupWriter = markupWriter;
    }

    @Override
    public void afterField(Field field) {
        if (inError(field)) {
            // The id is the field's client id plus "Error"; for example, client id "email" gives
            // "emailError", so scripts or styles can target the message.
            final String errorId = field.getClientId() + "Error";
            // The element opened here must be closed by end() below, or later markup would nest
            // inside the div.
            markupWriter.element("div", "class", ERROR_ELEMENT_CLASS, "id", errorId);
            markupWriter.write(getErrorMsg(field));
            markupWriter.end();
        }
    }

    private String getErrorMsg(Field field) {
        ValidationTracker tracker = environment.peekRequired(ValidationTracker.class);
        return tracker.getError(field);
    }

    private boolean inError(Field field) {
        ValidationTracker tracker = environment.peekRequired(ValidationTracker.class);
        return tracker.inError(field);
    }

}
