/*
 * Base for containers that write objects through WriteableOutputStream and read them back with a
 * read method the subclass supplies. Both directions use buffered data streams on the container's
 * file. init installs a Reader that forwards each readObject call to read, always with the same
 * DataInputStream, so each read continues where the previous one stopped. Writing appends only for
 * WRITE_APPEND. The password is never consulted.
 */
package ru.cyneza.container.serial.objectcontainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.WriteableOutputStream;

public abstract class WRObjectContainer extends AbstractObjectContainer {

    /**
     * Non-static inner class so that readObject can call the enclosing container's read. Its close
     * closes the data stream it wraps.
     */
    protected class Reader implements ru.cyneza.container.serial.stream.InputStream {

        private final DataInputStream dataStream;

        public Reader(final DataInputStream dataStream) {
            this.dataStream = dataStream;
        }

        @Override
        public Serializable readObject() throws IOException, ClassNotFoundException {
            return WRObjectContainer.this.read(dataStream);
        }

        @Override
        public void close() throws IOException {
            dataStream.close();
        }
    }

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (getState() == State.READ) {
            final InputStream inputStream = new FileInputStream(getFileName());
            final DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(inputStream));
            setInput(new Reader(dataInputStream));
        } else {
            final OutputStream outputStream = new FileOutputStream(getFileName(), getState() == State.WRITE_APPEND);
            final DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream));
            setOutput(new WriteableOutputStream(dataOutputStream));
        }
    }

    /**
     * Called once per load. It declares no checked exceptions, and load logs anything it throws
     * and then returns null.
     */
    protected abstract Serializable read(final DataInputStream dataInputStream);
}
