/*
 * Stores objects in Hessian serialized form in a buffered file stream. Any password set on the
 * container makes init throw UnsupportedOperationException. save wraps that in
 * ObjectContainerException, and load logs it and returns null. Reading and writing each go through
 * the Hessian serializer, wrapped in this package's stream adapters.
 */
package ru.cyneza.container.serial.objectcontainer;

import com.caucho.hessian.io.HessianSerializerInput;
import com.caucho.hessian.io.HessianSerializerOutput;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import ru.cyneza.container.serial.stream.HessianInputStream;
import ru.cyneza.container.serial.stream.HessianOutputStream;

public class HessianSerializeObjectContainer extends AbstractObjectContainer {

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (getPassword() != null) {
            throw new UnsupportedOperationException("JBoss geometry container not support passwords");
        }
        if (getState() == State.READ) {
            final InputStream inputStream = new BufferedInputStream(new FileInputStream(getFileName()));
            setInput(new HessianInputStream(
                    new HessianSerializerInput(inputStream)));
        } else {
            // Appends only for WRITE_APPEND. The other write state truncates the file.
            final OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(getFileName(),
                    getState() == State.WRITE_APPEND));
            setOutput(new HessianOutputStream(new HessianSerializerOutput(outputStream) {
                // HessianOutput.close() of Hessian 3.1 does nothing, which would leave the buffer unwritten
                @Override
                public void close() throws IOException {
                    // os is the BufferedOutputStream given to the constructor. Closing it flushes
                    // pending bytes before closing the file, and AbstractObjectContainer.close
                    // depends on that.
                    os.close();
                }
            }));
        }
    }

}
