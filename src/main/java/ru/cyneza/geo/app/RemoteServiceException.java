/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package ru.cyneza.geo.app;

public class RemoteServiceException extends Exception {

	private static final long serialVersionUID = -9141083545708336608L;
	
	public RemoteServiceException() {
		
	}

}
