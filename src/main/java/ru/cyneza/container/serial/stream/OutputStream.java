/*
 * Common writer interface: writeObject emits one Serializable object, and close releases the
 * target.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

public interface OutputStream {

	public void writeObject(final Serializable object) throws IOException;

	public void close() throws IOException;
}
