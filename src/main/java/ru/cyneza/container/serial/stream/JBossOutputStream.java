/*
 * Adapts a JBoss serialization object output stream to the OutputStream interface, passing each
 * object and the close call straight through with nothing added.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

import org.jboss.serial.io.JBossObjectOutputStream;

public class JBossOutputStream implements OutputStream {

	private final JBossObjectOutputStream objectOutputStream;

	public JBossOutputStream(final JBossObjectOutputStream objectOutputStream) {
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
