package ru.cyneza.geo.web.coretapesry;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component field or a service constructor parameter to be filled from the JS
 * configuration; value is the key path, for example "paths.index".
 */
@Target({ ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConfigurationValue {
    // RUNTIME retention is needed so the annotation can be read by reflection when values are
    // injected.
    String value();
}
