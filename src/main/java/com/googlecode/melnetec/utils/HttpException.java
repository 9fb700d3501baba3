package com.googlecode.melnetec.utils;

/**
 * Ends a request with the given HTTP status; the error handlers render the matching error page.
 */
public class HttpException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpException(final int statusCode) {
		// The message defaults to the status, so 404 gives "HTTP 404".
		super("HTTP " + statusCode);
		this.statusCode = statusCode;
	}

	public HttpException(final String message, final int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	/**
	 * The message comes from the cause, so it need not mention the status code.
	 */
	public HttpException(final Throwable cause, final int statusCode) {
		super(cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}
