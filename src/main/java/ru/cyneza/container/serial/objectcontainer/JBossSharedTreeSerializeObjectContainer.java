/*
 * Same structure as the plain JBoss container, but uses JBoss's shared-tree object streams. A
 * non-null password stops init before the file is opened. The READ state selects the input stream.
 * Any other state, including null, opens the file for writing and appends only for WRITE_APPEND.
 */
package ru.cyneza.container.serial.objectcontainer;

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

import org.jboss.serial.io.JBossObjectInputStreamSharedTree;
import org.jboss.serial.io.JBossObjectOutputStreamSharedTree;

import ru.cyneza.container.serial.stream.JBossSharedTreeInputStream;
import ru.cyneza.container.serial.stream.JBossSharedTreeOutputStream;

public class JBossSharedTreeSerializeObjectContainer extends AbstractObjectContainer {

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (getPassword() != null) {
            throw new UnsupportedOperationException("JBoss geometry container not support passwords");
        }
        if (getState() == State.READ) {
            final InputStream inputStream = new BufferedInputStream(new FileInputStream(getFileName()));
            setInput(new JBossSharedTreeInputStream(new JBossObjectInputStreamSharedTree(inputStream)));
        } else {
            final OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(getFileName(),
                    getState() == State.WRITE_APPEND));
            // The underlying BufferedOutputStream holds bytes until it is flushed or closed, so
            // closing the container matters for the last objects written.
            setOutput(new JBossSharedTreeOutputStream(new JBossObjectOutputStreamSharedTree(outputStream)));
        }
    }

}
