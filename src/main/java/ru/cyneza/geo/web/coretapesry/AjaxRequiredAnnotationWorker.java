/*
 * Class-transform worker that wraps each component method annotated with AjaxRequired in advice
 * that checks the current request. An XHR request lets the call proceed. Any other request is
 * logged and answered with an HTTP 404 exception, so the method body does not run. The injected
 * Request is checked at each invocation, not at transform time.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.melnetec.utils.HttpException;

import org.apache.tapestry5.model.MutableComponentModel;
import org.apache.tapestry5.services.ClassTransformation;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.ComponentMethodAdvice;
import org.apache.tapestry5.services.ComponentMethodInvocation;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.TransformMethodSignature;
import org.slf4j.Logger;

public class AjaxRequiredAnnotationWorker implements ComponentClassTransformWorker {
	private static final Logger logger = LoggerFactory.make();
	private final Request request;

	public AjaxRequiredAnnotationWorker(Request request) {
		this.request = request;
	}

	@Override
	public void transform(ClassTransformation transformation, final MutableComponentModel model) {
		// Runs once per component class as Tapestry transforms it, creating one advice object for
		// each annotated method.
		for (TransformMethodSignature sig : transformation.findMethodsWithAnnotation(AjaxRequired.class)) {
			ComponentMethodAdvice advice = new ComponentMethodAdvice() {

				@Override
				public void advise(ComponentMethodInvocation invocation) {
					// isXHR reports whether the request carries the X-Requested-With header that
					// Ajax libraries send.
					if (!request.isXHR()) {
						logger.info("NON Ajax call to Ajax ONLY method. Class: {}, Method: {}",
								model.getComponentClassName(), invocation.getMethodName());
						// Throwing stops the call before invocation.proceed, so the advised method
						// never executes for this request.
						throw new HttpException(404);
					} else {
						invocation.proceed();
					}
				}
			};

			transformation.advise(sig, advice);
		}
	}
}
