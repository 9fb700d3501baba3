package com.googlecode.velvarex.hibernate;

import org.apache.tapestry5.services.Environment;
import org.apache.tapestry5.services.FieldValidatorDefaultSource;

/**
 * Adds the Bean Validation constraints of a bound property (NotNull, Length) to the
 * default validators of Tapestry form fields.
 */
public class TapestryHibernateValidatorModule {

    /**
     * By Tapestry IoC naming this decorates the FieldValidatorDefaultSource service, so every
     * default validator passes through the wrapper.
     */
    public static FieldValidatorDefaultSource decorateFieldValidatorDefaultSource(
            final FieldValidatorDefaultSource delegate, final Environment environment) {
        return new ConstraintsFieldValidatorDefaultSource(delegate, environment);
    }
}
