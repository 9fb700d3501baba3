package ru.cyneza.container.serial.stream;

import java.io.IOException;

/**
 * Fields carry no tags, so read must consume exactly what write produced, in the same order.
 */
public interface ReadableBean {
	
	//TODO: need to check if fails and given array of internal objects.
	//If so - delete all and return empty list
	/**
	 * Each reading method required to be compatible with writable object method
	 * 
	 * @param inStream
	 *            input stream 
	 */
	public void read(final DataInputStream inStream) throws IOException;
}
