/*
 * Looks up an annotation by its type; interceptor creation reads all its rules through it.
 */
package com.googlecode.dornerix.internal.interceptors;

import java.lang.annotation.Annotation;

public interface Annotated {

    <T extends Annotation> T getAnnotation(Class<T> cls);
}
