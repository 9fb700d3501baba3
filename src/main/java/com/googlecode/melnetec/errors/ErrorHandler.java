package com.googlecode.melnetec.errors;

/**
 * Handles one class of exceptions reaching the request exception handler. Handlers are tried in
 * the order of the ErrorHandlerSource configuration; the first one whose class matches the
 * exception or one of its causes handles it.
 */
public interface ErrorHandler<T extends Throwable> {

	Class<T> getExceptionClass();

	/**
	 * Status sent for an Ajax request instead of rendering a page.
	 */
	int getResponseStatusForXHR(T th);

	/**
	 * Called only for non-Ajax requests. Checked exceptions other than IOException are rethrown
	 * wrapped and unchecked.
	 */
	void handle(T th) throws Exception;
}
