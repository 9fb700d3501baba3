/*
 * Four-level message sink: error, warn, debug and info each take a single string.
 */
package ru.cyneza.utils;

public interface Console {

	public abstract void error(String string);

	public abstract void warn(String string);

	public abstract void debug(String string);

	public abstract void info(String string);

}
