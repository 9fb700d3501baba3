/*
 * Adapts a standard ObjectInputStream to InputStream; readObject returns the deserialized object
 * cast to Serializable, with null passed through, and close closes the ObjectInputStream.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class JavaInputStream implements InputStream {

	private final ObjectInputStream objectInputStream;

	public JavaInputStream(final ObjectInputStream objectInputStream) {
		this.objectInputStream = objectInputStream;
	}

	@Override
	public Serializable readObject() throws IOException, ClassNotFoundException {
		return (Serializable) objectInputStream.readObject();
	}

	@Override
	public void close() throws IOException {
		objectInputStream.close();
	}
}
