/*
 * Pairs an annotation type with a factory that turns an instance of that annotation into its
 * Interceptor.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import java.lang.annotation.Annotation;

/**
 * Interception annotation descriptor
 */
public interface InterceptorDescriptor {

	Class<? extends Annotation> getAnnotationClass();

	Interceptor<?> create(Annotation a);
}
