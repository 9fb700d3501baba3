package com.googlecode.melnetec;

import com.googlecode.melnetec.errors.ErrorHandlerSource;
import com.googlecode.melnetec.errors.ErrorHandlersExceptionHandler;
import com.googlecode.melnetec.transform.ResourceAnnotationWorker;

import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Match;
import org.apache.tapestry5.ioc.annotations.Order;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestExceptionHandler;
import org.apache.tapestry5.services.Response;

/**
 * Common Tapestry services: the contributed error handlers (ErrorHandlerSource) in front of the
 * request exception handler, and javax.annotation.Resource injection into components.
 */
public class TapestryCommonsModule {

	public static void bind(final ServiceBinder binder) {
		// Bound by class, so its List constructor receives the ordered ErrorHandler contributions.
		binder.bind(ErrorHandlerSource.class);
	}

	/**
	 * Ordered after the other RequestExceptionHandler decorators (security), so they see the
	 * exception first.
	 */
	@Match("RequestExceptionHandler")
	@Order("after:*")
	public static RequestExceptionHandler decorateErrorHandlers(final RequestExceptionHandler delegate,
			final ErrorHandlerSource source, final Request request, final Response response) {
		// Contributed handlers are tried first, and only exceptions none of them matches reach
		// delegate.
		return new ErrorHandlersExceptionHandler(source, request, response, delegate);
	}

	public static void contributeComponentClassTransformWorker(
			final OrderedConfiguration<ComponentClassTransformWorker> configuration) {
		// before:Inject lets this worker claim Resource fields before Tapestry's Inject worker
		// runs.
		configuration.addInstance("ResourceAnnotation", ResourceAnnotationWorker.class, "before:Inject");
	}
}
