/*
 * Tapestry class transformation worker that advises every component method carrying AjaxMethod.
 * The advice first lets the method run normally. On an XHR request it then replaces the return
 * value with the body of the embedded component whose id is the annotation's value. An event
 * handler can thus answer Ajax calls with a partial render, while ordinary requests keep the
 * method's own result.
 */
package com.googlecode.dalbeno.tapestry5;

import com.googlecode.dalbeno.annotations.AjaxMethod;

import java.util.List;

import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.runtime.Component;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.ComponentMethodAdvice;
import org.apache.tapestry5.services.ComponentMethodInvocation;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.TransformMethodSignature;

/**
 * AjaxMethodAnnotation worker implementation
 */
public class AjaxMethodAnnotationWorker implements ComponentClassTransformWorker {

	/**
	 * Request service, consulted on each advised call to decide whether that call belongs to an
	 * XHR request.
	 */
	private final Request request;

	public AjaxMethodAnnotationWorker(Request request) {
		this.request = request;
	}

	@Override
	public void transform(ClassTransformation transformation, MutableComponentModel model) {
		List<TransformMethodSignature> sigs = transformation.findMethodsWithAnnotation(AjaxMethod.class);

		for (final TransformMethodSignature sig : sigs) {
			final AjaxMethod annotation = transformation.getMethodAnnotation(sig, AjaxMethod.class);

			if (annotation == null) {
				continue;
			}

			ComponentMethodAdvice advice = new ComponentMethodAdvice() {
				@Override
				public void advise(ComponentMethodInvocation invocation) {
					// Runs first so the handler's side effects always happen, even when its result
					// is then replaced.
					invocation.proceed();

					// on XHR requests render only the body of the named embedded component
					if (request.isXHR()) {
						Component component = invocation.getComponentResources().getEmbeddedComponent(annotation.value());
						invocation.overrideResult(component.getComponentResources().getBody());
					}
				}
			};

			transformation.advise(sig, advice);
		}
	}
}
