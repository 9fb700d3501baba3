/*
 * Adapts the shared-tree variant of the JBoss object input stream to InputStream; readObject casts
 * each decoded object to Serializable, throwing ClassCastException if it is not, and close
 * delegates to the wrapped stream.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

import org.jboss.serial.io.JBossObjectInputStreamSharedTree;

public class JBossSharedTreeInputStream implements InputStream {

	private final JBossObjectInputStreamSharedTree objectInputStream;

	public JBossSharedTreeInputStream(final JBossObjectInputStreamSharedTree objectInputStream) {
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
