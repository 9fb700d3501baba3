/*
 * Base for descriptors that narrows create to the annotation type T through an unchecked cast.
 * Callers must pass an annotation of getAnnotationClass(), as InterceptAnnotationWorker does.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import java.lang.annotation.Annotation;

public abstract class AbstractInterceptorDescriptor<T extends Annotation> implements InterceptorDescriptor {
	protected abstract Interceptor<T> createInternal(T annotation);

	@Override
	public Interceptor<T> create(Annotation a) {
		return createInternal((T)a);
	}
}
