/*
 * Runtime-retained annotation giving a string name to an element, as on EstateSearchParams fields.
 */
package ru.cyneza.geo.dao.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ContextName {
    /**
     * @return context name
     */
    String value();
}
