/*
 * Checked exception for a missing key, built either from a message or by wrapping another
 * exception.
 */
package ru.cyneza.geo.services;

public class KeyNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public KeyNotFoundException(Exception e) {
		super(e);
	}

	public KeyNotFoundException(String message) {
		super(message);
	}

}
