/*
 * Applies annotation-driven interceptors to a service: for every descriptor from the source and
 * every method of the service interface, a matching annotation found on the interface or on the
 * method is turned by the descriptor into an Interceptor. That Interceptor is wrapped as Tapestry
 * method advice and registered with the receiver. A method under both an interface-level and a
 * method-level annotation of the same type gets two advices, with the interface one registered
 * first.
 */
package com.googlecode.dalbeno.tapestry5.intercept.internal;

import com.googlecode.dalbeno.tapestry5.intercept.Interceptor;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptorAdvicer;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptorDescriptorsSource;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.tapestry5.ioc.Invocation;
import org.apache.tapestry5.ioc.MethodAdvice;
import org.apache.tapestry5.ioc.MethodAdviceReceiver;

public class InterceptorAdvicerImpl implements InterceptorAdvicer {

	private final InterceptorDescriptorsSource source;

	public InterceptorAdvicerImpl(final InterceptorDescriptorsSource source) {
		this.source = source;
	}

	@Override
	public void advice(final MethodAdviceReceiver receiver) {
		final List<InterceptorDescriptor> descriptors = this.source.getDescriptors();

		final Class<?> serviceInterface = receiver.getInterface();

		// Descriptors form the outer loop, so advices are registered descriptor by descriptor in
		// the source's order. The interface annotation is looked up again for each method, so
		// every method gets its own freshly created interceptor.
		for (final InterceptorDescriptor descriptor : descriptors) {
			for (final Method method : serviceInterface.getMethods()) {
				final Class<? extends Annotation> annotationClass = descriptor.getAnnotationClass();

				// class
				final Annotation classAnnotation = serviceInterface
						.getAnnotation(annotationClass);
				if (classAnnotation != null) {
					final MethodAdvice advice = this.wrapInterceptor(descriptor
							.create(classAnnotation));
					receiver.adviseMethod(method, advice);
				}

				// method
				final Annotation methodAnnotation = method.getAnnotation(annotationClass);
				if (methodAnnotation != null) {
					final MethodAdvice advice = this.wrapInterceptor(descriptor
							.create(methodAnnotation));
					receiver.adviseMethod(method, advice);
				}
			}
		}
	}

	/**
	 * Forwards the invocation unchanged, so whether and when the call proceeds is left entirely to
	 * the interceptor.
	 */
	protected MethodAdvice wrapInterceptor(final Interceptor<?> interceptor) {
		return new MethodAdvice() {

			@Override
			public void advise(final Invocation invocation) {
				interceptor.advice(invocation);
			}
		};
	}

}
