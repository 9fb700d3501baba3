package com.googlecode.melnetec.errors;

import java.util.List;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * The contributed error handlers, in order.
 */
@UsesOrderedConfiguration(ErrorHandler.class)
public class ErrorHandlerSource {

	private final List<ErrorHandler<?>> handlers;

	public ErrorHandlerSource(final List<ErrorHandler<?>> handlers) {
		this.handlers = handlers;
	}

	public List<ErrorHandler<?>> getHandlers() {
		return this.handlers;
	}
}
