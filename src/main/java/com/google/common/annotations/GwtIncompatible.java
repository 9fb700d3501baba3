package com.google.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The presence of this annotation on an API indicates that the method
 * may not be supported when using the Google Web Toolkit (GWT). Although GWT's
 * compiler does not emit any compile error as a result of using the annotated
 * API, it is possible that the API won't behave as expected at runtime.
 * Consult the documentation for details about the API.
 *
 * The annotation serves as a warning to developers who might be attempting
 * to use the method in a GWT-translatable compilation.
 *
 * To indicate that the annotated class or method can be safely used with GWT,
 * see {@link GwtCompatible}.
 *
 */
@GwtCompatible
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface GwtIncompatible
{

    /**
     * Description why the annotated element is incompatible with GWT.
     * Since this is generally due to a dependence on a type/method which GWT
     * doesn't support, it is sufficient to simply reference the unsupported
     * type/method. E.g. <i>Class.isInstance</i>
     */
    String value();
}
