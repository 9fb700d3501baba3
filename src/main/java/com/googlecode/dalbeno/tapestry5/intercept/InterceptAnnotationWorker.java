/*
 * Tapestry class transformation worker that applies every registered interceptor to component
 * classes. For each descriptor from InterceptorDescriptorsSource, it looks for the descriptor's
 * annotation on the class and on its methods. A class-level annotation advises every public and
 * package-private method with one interceptor. Each annotated method also gets its own
 * interceptor, built from that method's annotation. A method covered by both receives both
 * advices.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.List;

import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.ComponentMethodAdvice;
import org.apache.tapestry5.services.ComponentMethodInvocation;
import org.apache.tapestry5.services.MethodFilter;
import org.apache.tapestry5.services.TransformMethodSignature;

/**
 * Applies interceptors for annotations declared at class or method level
 */
public class InterceptAnnotationWorker implements ComponentClassTransformWorker {

	/**
	 * Queried on every transform call, so each component class sees the full list of descriptors.
	 */
	private final InterceptorDescriptorsSource interceptorDescriptorsSource;

	public InterceptAnnotationWorker(InterceptorDescriptorsSource interceptorDescriptorsSource) {
		this.interceptorDescriptorsSource = interceptorDescriptorsSource;
	}

	@Override
	public void transform(ClassTransformation transformation, MutableComponentModel model) {
		List<InterceptorDescriptor> descriptors = interceptorDescriptorsSource.getDescriptors();

		for (InterceptorDescriptor descriptor : descriptors) {

			// class level annotation
			Annotation annotation = transformation.getAnnotation(descriptor.getAnnotationClass());

			if (annotation != null) { // is annotation specified at class level?
				// This single interceptor instance is shared by every method advised in the loop
				// below.
				ComponentMethodAdvice advice = wrapInterceptor(descriptor.create(annotation));

				/* Pick up every method in the class that is neither private nor protected
				   and instrument it
				*/
				List<TransformMethodSignature> sigs = transformation.findMethods(new MethodFilter() {
					@Override
					public boolean accept(TransformMethodSignature signature) {
						int mod = signature.getModifiers();
						return !Modifier.isPrivate(mod) && !Modifier.isProtected(mod);
					}
				});

				for (TransformMethodSignature sig : sigs) {
					transformation.advise(sig, advice);
				}
			}

			// method level annotations
			List<TransformMethodSignature> sigs = transformation.findMethodsWithAnnotation(descriptor.getAnnotationClass());

			for (TransformMethodSignature sig : sigs) {

				// The method's own annotation is read so that its attribute values reach
				// descriptor.create. Signatures whose annotation comes back null are skipped.
				Annotation methodAnnotation = transformation.getMethodAnnotation(sig, descriptor.getAnnotationClass());
				if (methodAnnotation != null) {
					ComponentMethodAdvice advice = wrapInterceptor(descriptor.create(methodAnnotation));
					transformation.advise(sig, advice);
				}
			}
		}

	}

	/**
	 * Adapts the Interceptor callback to Tapestry's ComponentMethodAdvice by handing it the
	 * component invocation as its Invocation.
	 */
	private ComponentMethodAdvice wrapInterceptor(final Interceptor<?> interceptor) {
		return new ComponentMethodAdvice() {
			@Override
			public void advise(ComponentMethodInvocation invocation) {
				interceptor.advice(invocation);
			}
		};
	}
}
