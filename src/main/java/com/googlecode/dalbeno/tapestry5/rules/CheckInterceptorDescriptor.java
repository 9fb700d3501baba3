/*
 * Builds interceptors for the Check annotation that run every named rule through the Checker
 * before letting the call proceed. The call is reached only when all the checks return without
 * throwing.
 */
package com.googlecode.dalbeno.tapestry5.rules;

import com.googlecode.dalbeno.annotations.Check;
import com.googlecode.dalbeno.rules.Checker;
import com.googlecode.dalbeno.tapestry5.intercept.AbstractInterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.intercept.Interceptor;

import java.lang.annotation.Annotation;

import name.evnevan.defense.Defense;

import org.apache.tapestry5.ioc.Invocation;

public class CheckInterceptorDescriptor extends AbstractInterceptorDescriptor<Check> {

	private final Checker checker;

	public CheckInterceptorDescriptor(final Checker checker) {
		this.checker = checker;
	}

	@Override
	protected Interceptor<Check> createInternal(final Check a) {
		Defense.notNull(a, "annotation");
		// Rule names are read once, when the interceptor is created, and are checked in declared
		// order on every call. An empty list lets the call proceed directly.
		final String[] names = a.value();

		return new Interceptor<Check>() {

			@Override
			public void advice(final Invocation invocation) {
				for (final String rname : names) {
					CheckInterceptorDescriptor.this.checker.check(rname);
				}
				invocation.proceed();
			}
		};
	}

	@Override
	public Class<? extends Annotation> getAnnotationClass() {
		return Check.class;
	}

}
