package ru.cyneza.container.serial.stream;

import java.io.IOException;

/**
 * A reader that receives the format version, so one class can parse several layouts. The
 * one-argument read is deprecated in favour of the versioned one.
 */
public interface ReadableVersioningBean {

	//TODO: need to check if fails and given array of internal objects.
	//If failed delete all and return empty data
	
	/**
	 * @deprecated 
	 *            implement the version-specific read(DataInputStream dataStream, int version) method instead.
	 * Each reading method required to be compatible with writable object method.
	 * 
	 * @param dataStream
	 *            input stream
	 */
	@Deprecated
	public abstract void read(DataInputStream dataStream) throws IOException;
	

	/**
	 * Each reading method required to be compatible with writable object method
	 * 
	 * @param dataStream
	 *            input stream
	 * @param version
	 *            version of the serial format
	 */
	public abstract void read(DataInputStream dataStream, int version) throws IOException;
}
