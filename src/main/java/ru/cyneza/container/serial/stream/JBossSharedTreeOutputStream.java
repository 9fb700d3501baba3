/*
 * Adapts the shared-tree variant of the JBoss object output stream to OutputStream, forwarding
 * writeObject and close unchanged, so any framing comes from the JBoss library alone.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

import org.jboss.serial.io.JBossObjectOutputStreamSharedTree;

public class JBossSharedTreeOutputStream implements OutputStream {

	private final JBossObjectOutputStreamSharedTree objectOutputStream;

	public JBossSharedTreeOutputStream(final JBossObjectOutputStreamSharedTree objectOutputStream) {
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
