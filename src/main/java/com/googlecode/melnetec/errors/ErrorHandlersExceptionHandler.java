/*
 * Tries the contributed handlers in configuration order and gives the exception to the first whose
 * class appears in the exception or its cause chain; that handler receives the matching cause, not
 * the outer exception. An Ajax request gets an error status instead of the handler's page, and the
 * wrapped handler runs only when nothing matches.
 */
package com.googlecode.melnetec.errors;

import java.io.IOException;

import org.apache.tapestry5.ioc.util.ExceptionUtils;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestExceptionHandler;
import org.apache.tapestry5.services.Response;

/**
 * Passes an exception to the first contributed handler whose class matches the exception or one
 * of its causes; with no match the delegate handles it.
 */
public class ErrorHandlersExceptionHandler implements RequestExceptionHandler {

	private final ErrorHandlerSource source;
	private final Request request;
	private final Response response;
	private final RequestExceptionHandler delegate;

	public ErrorHandlersExceptionHandler(final ErrorHandlerSource source, final Request request,
			final Response response, final RequestExceptionHandler delegate) {
		this.source = source;
		this.request = request;
		this.response = response;
		this.delegate = delegate;
	}

	@Override
	public void handleRequestException(final Throwable exception) throws IOException {
		for (final ErrorHandler<?> handler : this.source.getHandlers()) {
			// findCause walks the cause chain, so a handler for HttpException also matches one
			// wrapped in another exception; null means no match.
			final Throwable t = ExceptionUtils.findCause(exception, handler.getExceptionClass());
			if (t != null) {
				this.handle(handler, t);
				return;
			}
		}
		this.delegate.handleRequestException(exception);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void handle(final ErrorHandler handler, final Throwable t) throws IOException {
		if (this.request.isXHR()) {
			// String.valueOf gives the text "null" when the exception has no message, so the
			// header and the error text are never null.
			this.response.setHeader("X-Tapestry-ErrorMessage", String.valueOf(t.getLocalizedMessage()));
			this.response.sendError(handler.getResponseStatusForXHR(t), String.valueOf(t.getLocalizedMessage()));
			return;
		}
		try {
			handler.handle(t);
		} catch (final IOException e) {
			throw e;
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
}
