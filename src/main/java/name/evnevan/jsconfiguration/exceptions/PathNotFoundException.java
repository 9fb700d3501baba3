/*
 * Signals that a required configuration path was missing; the message embeds the path text passed
 * to the constructor.
 */
package name.evnevan.jsconfiguration.exceptions;

import static java.lang.String.format;

public class PathNotFoundException extends ConfigurationException {

	private static final long serialVersionUID = 6096219431305602703L;
	
	public PathNotFoundException(String pathName) {
		super(format("Required path '%s' not found in configuration", pathName));
	}

	
}
