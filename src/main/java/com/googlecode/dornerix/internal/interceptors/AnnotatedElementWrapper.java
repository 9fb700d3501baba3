/*
 * Adapts a reflection AnnotatedElement, such as a class or method, to Annotated by forwarding each
 * lookup to it. Instances come only from wrap, because the constructor is private.
 */
package com.googlecode.dornerix.internal.interceptors;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

public class AnnotatedElementWrapper implements Annotated {

    private final AnnotatedElement ae;

    private AnnotatedElementWrapper(AnnotatedElement ae) {
        this.ae = ae;
    }

    public static Annotated wrap(AnnotatedElement ae) {
        return new AnnotatedElementWrapper(ae);
    }

    @Override
    public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        return ae.getAnnotation(annotationClass);
    }
}
