/*
 * Renders a bean path as bracketed text, such as [a, b], for messages.
 */
package name.evnevan.jsconfiguration.internal;

import java.util.Arrays;

public class Utils {
	public static String pathToString(Object... path) {
		return Arrays.toString(path);
	}
}
