package name.evnevan.jsconfiguration.exceptions;

/**
 * Error while reading a configuration or looking a value up in it.
 */
public class ConfigurationException extends RuntimeException {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the class shape stays
	 * the same.
	 */
	private static final long serialVersionUID = -2745083419346257184L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
