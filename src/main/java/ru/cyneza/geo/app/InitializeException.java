/*
 * Checked exception for initialization failures, built from a message or wrapping another
 * exception.
 */
package ru.cyneza.geo.app;

public class InitializeException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public InitializeException(String message) {
		super(message);
	}
	
	public InitializeException(Exception src) {
		super(src);
	}
	
}
