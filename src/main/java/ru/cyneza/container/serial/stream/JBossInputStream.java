/*
 * Adapts a JBoss serialization object input stream to the InputStream interface; readObject casts
 * the decoded object to Serializable, failing with ClassCastException otherwise, and close
 * delegates to the wrapped stream.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

import org.jboss.serial.io.JBossObjectInputStream;

public class JBossInputStream implements InputStream {

	private final JBossObjectInputStream objectInputStream;

	public JBossInputStream(final JBossObjectInputStream objectInputStream) {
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
