/*
 * Writes a single WriteableBean by letting it write its own fields to the DataOutputStream, with
 * no version or count header. Any other object, or any failure inside write, surfaces as an
 * IOException wrapping the cause.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;

public class WriteableOutputStream implements OutputStream {

	private final DataOutputStream dataStream;

	public WriteableOutputStream(final DataOutputStream dataStream) {
		this.dataStream = dataStream;
	}

	@Override
	public void writeObject(final Serializable object) throws IOException {
		try {
			if (!(object instanceof WriteableBean)) {
				throw new IOException("Only instances of WriteableBean supported");
			}

			((WriteableBean) object).write(dataStream);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() throws IOException {
		dataStream.close();
	}
}
