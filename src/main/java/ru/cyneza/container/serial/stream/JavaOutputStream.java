/*
 * Adapts a standard ObjectOutputStream to OutputStream, forwarding writeObject and close, so the
 * output is ordinary Java serialization that JavaInputStream can read back.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JavaOutputStream implements OutputStream {

	private final ObjectOutputStream objectOutputStream;

	public JavaOutputStream(final ObjectOutputStream objectOutputStream) {
		this.objectOutputStream = objectOutputStream;
	}

	@Override
	public void writeObject(final Serializable object) throws IOException {
		objectOutputStream.writeObject(object);
	}

	@Override
	public void close() throws IOException {
		objectOutputStream.close();
	}
}
