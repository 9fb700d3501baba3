package com.googlecode.melnetec.errors;

import java.util.List;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * The contributed error handlers, in order.
 */
@UsesOrderedConfiguration(ErrorHandler.class)
public class ErrorHandlerSource {

	private final List<ErrorHandler<?>> handlers;

	// raw element type: Tapestry hands ordered configurations only to List<SomeClass> parameters
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ErrorHandlerSource(final List<ErrorHandler> handlers) {
		// Stored as the same list object, cast unchecked and not copied, so its order is the
		// contribution order.
		this.handlers = (List) handlers;
	}

	public List<ErrorHandler<?>> getHandlers() {
		return this.handlers;
	}
}
