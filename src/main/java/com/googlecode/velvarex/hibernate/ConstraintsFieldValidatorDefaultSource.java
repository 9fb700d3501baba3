/*
 * Builds a form field's default validator by taking the delegate's result and adding a
 * CommonFieldValidator for each NotNull or Length annotation on the bound property, with the
 * messages built by message(). The ComponentResources overload finds the bound type and
 * annotations and passes them to the main overload. FormSupport is peeked from the Environment on
 * each call and handed to every added validator.
 */
package com.googlecode.velvarex.hibernate;

import com.googlecode.velvarex.hibernate.validators.CommonFieldValidator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.validation.ConstraintValidator;
import javax.validation.constraints.NotNull;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Field;
import org.apache.tapestry5.FieldValidator;
import org.apache.tapestry5.internal.services.CompositeFieldValidator;
import org.apache.tapestry5.ioc.AnnotationProvider;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.services.Environment;
import org.apache.tapestry5.services.FieldValidatorDefaultSource;
import org.apache.tapestry5.services.FormSupport;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.internal.constraintvalidators.LengthValidator;
import org.hibernate.validator.internal.constraintvalidators.NotNullValidator;

/**
 * The delegate's validators plus one CommonFieldValidator per constraint annotation of the
 * property (NotNull, Length). NotNull also checks on the client ("required").
 */
public class ConstraintsFieldValidatorDefaultSource implements FieldValidatorDefaultSource {

    /**
     * Base name of the bundle that message() opens for the caller's locale to resolve templates
     * written as "{key}".
     */
    private static final String MESSAGES = "org.hibernate.validator.ValidationMessages";

    private final FieldValidatorDefaultSource delegate;
    private final Environment environment;

    public ConstraintsFieldValidatorDefaultSource(FieldValidatorDefaultSource delegate, Environment environment) {
        this.delegate = delegate;
        this.environment = environment;
    }

    @Override
    public FieldValidator createDefaultValidator(Field field, String overrideId, Messages overrideMessages,
            Locale locale, Class propertyType, AnnotationProvider propertyAnnotations) {
        // The delegate's validator always comes first, so when no constraint annotation is found
        // the result is exactly that validator.
        List<FieldValidator> validators = new ArrayList<FieldValidator>();
        validators.add(delegate.createDefaultValidator(field, overrideId, overrideMessages, locale, propertyType,
                propertyAnnotations));
        // With no annotation provider no constraint can be read, so the delegate's validator is
        // returned on its own.
        if (propertyAnnotations == null) {
            return validators.get(0);
        }
        FormSupport formSupport = environment.peek(FormSupport.class);

        NotNull notNull = propertyAnnotations.getAnnotation(NotNull.class);
        if (notNull != null) {
            validators.add(new CommonFieldValidator(field, formSupport, "required", new NotNullValidator(),
                    message(notNull, notNull.message(), locale), null, true));
        }
        Length length = propertyAnnotations.getAnnotation(Length.class);
        if (length != null) {
            LengthValidator lengthValidator = new LengthValidator();
            // The annotation must be passed to initialize before use, because that is how the
            // validator takes its min and max bounds.
            lengthValidator.initialize(length);
            validators.add(new CommonFieldValidator(field, formSupport, null, (ConstraintValidator) lengthValidator,
                    message(length, length.message(), locale), null, false));
        }
        // One entry means no constraint was found; otherwise every validator is joined into a
        // composite that runs each of them.
        return validators.size() == 1 ? validators.get(0) : new CompositeFieldValidator(validators);
    }

    @Override
    public FieldValidator createDefaultValidator(ComponentResources resources, String parameterName) {
        // A null bound type means the parameter has no typed property behind it, so no default
        // validator is built.
        Class propertyType = resources.getBoundType(parameterName);
        if (propertyType == null) {
            return null;
        }
        // The component is cast to Field, so this overload works only for field components.
        return createDefaultValidator((Field) resources.getComponent(), resources.getId(),
                resources.getContainerMessages(), resources.getLocale(), propertyType,
                resources.getAnnotationProvider(parameterName));
    }

    /**
     * "{key}" is looked up in the validator's message bundle; "{min}" style names are replaced by
     * the annotation's attributes.
     */
    private static String message(Annotation constraint, String template, Locale locale) {
        String text = template;
        if (text.startsWith("{") && text.endsWith("}")) {
            try {
                // For a template such as "{a.b}" the braces are stripped and "a.b" is looked up. A
                // missing key leaves the template unchanged.
                text = ResourceBundle.getBundle(MESSAGES, locale).getString(text.substring(1, text.length() - 1));
            } catch (MissingResourceException e) {
                // the key itself stays as the message
            }
        }
        // Each member whose placeholder appears is invoked and its value substituted; for example
        // Length(min = 2, max = 10) with "between {min} and {max}" gives "between 2 and 10".
        for (Method m : constraint.annotationType().getDeclaredMethods()) {
            if (m.getParameterTypes().length == 0 && text.contains("{" + m.getName() + "}")) {
                try {
                    text = text.replace("{" + m.getName() + "}", String.valueOf(m.invoke(constraint)));
                } catch (Exception e) {
                    // Reflection failures are rethrown unchecked, so callers of
                    // createDefaultValidator need not handle them.
                    throw new RuntimeException(e);
                }
            }
        }
        return text;
    }
}
