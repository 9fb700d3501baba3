/*
 * Common reader interface: each readObject call yields one Serializable object, and close releases
 * the source.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

public interface InputStream {

	public Serializable readObject() throws IOException, ClassNotFoundException;

	public void close() throws IOException;
}
