/*
 * Adapts a javax.validation ConstraintValidator to Tapestry's FieldValidator, so one constraint
 * checks a form field on the server and, if wanted, on the client. All state is fixed in the
 * constructor. render registers a client-side check through FormSupport, passing the same message
 * and constraint. validate runs the constraint validator and raises a ValidationException with
 * that message when it fails.
 */
package com.googlecode.velvarex.hibernate.validators;

import javax.validation.ConstraintValidator;

import org.apache.tapestry5.Field;
import org.apache.tapestry5.FieldValidator;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.ValidationException;
import org.apache.tapestry5.services.FormSupport;

public class CommonFieldValidator implements FieldValidator<Object>
{

    private final Field field;

    private final FormSupport formSupport;

    private final ConstraintValidator constraintValidator;

    private final String message;

    private final Object constraint;

    private final String jsFunctionName;

    /**
     * Returned as is by isRequired; the constructor's caller decides it, and nothing here derives
     * it from the constraint.
     */
    private final boolean required;

    public CommonFieldValidator(
            final Field field,
            final FormSupport formSupport,
            final String jsFunctionName,
            final ConstraintValidator constraintValidator,
            final String message,
            final Object constraint,
            final boolean required
    ) {
        this.field = field;
        this.formSupport = formSupport;
        this.jsFunctionName = jsFunctionName;
        this.constraintValidator = constraintValidator;
        this.message = message;
        this.constraint = constraint;
        this.required = required;
    }

    @Override
    public boolean isRequired()
    {
        return required;
    }

    @Override
    public void render(final MarkupWriter writer)
    {
        // A null function name means server-only validation, so nothing is emitted into the form.
        if (jsFunctionName != null) {
            formSupport.addValidation(
                    field,
                    jsFunctionName,
                    message,
                    constraint
            );
        }
    }

    public void validate(final Object value) throws ValidationException
    {
        // The context argument is always null, so the wrapped validator must not use its
        // ConstraintValidatorContext.
        if (!constraintValidator.isValid(value, null)) {
            throw new ValidationException(message);
        }
    }
}
