/*
 * Callback that wraps a method invocation for annotation type T, which serves only as a type
 * marker.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import java.lang.annotation.Annotation;

import org.apache.tapestry5.ioc.Invocation;

/**
 * Interceptor Interface
 *
 */
public interface Interceptor<T extends Annotation> {
	void advice(Invocation invocation);
}
