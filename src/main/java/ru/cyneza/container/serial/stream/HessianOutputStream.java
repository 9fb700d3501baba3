/*
 * Adapts a Hessian serializer to the OutputStream interface, handing each object and the close
 * call straight to the wrapped HessianSerializerOutput with no header or conversion of its own.
 */
package ru.cyneza.container.serial.stream;

import com.caucho.hessian.io.HessianSerializerOutput;

import java.io.IOException;
import java.io.Serializable;

public class HessianOutputStream implements OutputStream {

	private final HessianSerializerOutput objectOutputStream;

	public HessianOutputStream(final HessianSerializerOutput objectOutputStream) {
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
