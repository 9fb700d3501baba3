/*
 * Adapts a Hessian deserializer to the InputStream interface; readObject casts each decoded object
 * to Serializable, so one that is not Serializable raises ClassCastException, and close closes the
 * Hessian input.
 */
package ru.cyneza.container.serial.stream;

import com.caucho.hessian.io.HessianSerializerInput;

import java.io.IOException;
import java.io.Serializable;

public class HessianInputStream implements InputStream {

	private final HessianSerializerInput objectInputStream;

	public HessianInputStream(final HessianSerializerInput objectInputStream) {
		this.objectInputStream = objectInputStream;

	}

	@Override
	public Serializable readObject() throws IOException {
		return (Serializable) objectInputStream.readObject();
	}

	@Override
	public void close() throws IOException {
		objectInputStream.close();
	}

}
