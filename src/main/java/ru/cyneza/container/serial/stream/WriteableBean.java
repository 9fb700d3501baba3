package ru.cyneza.container.serial.stream;

import java.io.IOException;

/**
 * Fields are written untagged in a fixed order, and the matching reader relies on that order.
 */
public interface WriteableBean {
	
	/**
	 * Each writing method required to be compatible with readable object method
	 * 
	 * @param outStream
	 *            output stream
	 */
	public void write(final DataOutputStream outStream) throws IOException;
}
