/*
 * Keeps serialized objects in a file that, with a password, is Blowfish-encrypted as a whole
 * through CryptoUtils rather than streamed. For reading, init loads the entire file into memory,
 * decrypts it if there is a password, and parses it from a byte array. For writing, it opens the
 * file directly; when appending to an existing encrypted file, it first rewrites that file as
 * plaintext. close then encrypts the whole file again, so the file stays plaintext between a
 * write-mode init and close.
 */
package ru.cyneza.container.serial.objectcontainer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;

import ru.cyneza.container.serial.stream.JavaInputStream;
import ru.cyneza.container.serial.stream.JavaOutputStream;
import ru.cyneza.utils.CryptoUtils;

public class BoyncyCastleObjectContainer extends AbstractObjectContainer {

    private static final String CHIPER_ALGORITHM = "Blowfish";
    private ByteArrayInputStream byteArrayInputStream;
    /**
     * Set only by write-mode init, so close never rewrites a file that was opened just for
     * reading.
     */
    private boolean written;

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (getState() == State.READ) {
            byte[] rawData = FileUtils.readFileToByteArray(new File(getFileName()));
            if (getPassword() != null) {
                try {
                    // The password bytes are the key. Any failure is rethrown as
                    // InvalidAlgorithmParameterException so it fits the exceptions init declares.
                    rawData = CryptoUtils.decrypt(rawData, getPassword().getBytes(), CHIPER_ALGORITHM);
                } catch (Exception e) {
                    throw new InvalidAlgorithmParameterException(e);
                }
            }
            setInput(new JavaInputStream(new ObjectInputStream(new ByteArrayInputStream(rawData))));
        } else {
            // Only append mode keeps old content, since plain write mode truncates the file.
            // Storing the decrypted bytes back lets the new objects extend plaintext, which close
            // then encrypts in a single pass.
            if (getState() == State.WRITE_APPEND && getPassword() != null && new File(getFileName()).exists()) {
                byte[] rawData = FileUtils.readFileToByteArray(new File(getFileName()));
                try {
                    rawData = CryptoUtils.decrypt(rawData, getPassword().getBytes(), CHIPER_ALGORITHM);
                } catch (Exception e) {
                    throw new InvalidAlgorithmParameterException(e);
                }
                FileUtils.writeByteArrayToFile(new File(getFileName()), rawData);
            }
            // A file that already holds objects goes on without a second stream header.
            boolean continued = getState() == State.WRITE_APPEND && new File(getFileName()).length() > 0;
            // A true second argument appends; any other write state truncates the file.
            OutputStream outputStream = new FileOutputStream(getFileName(), getState() == State.WRITE_APPEND);
            outputStream = new BufferedOutputStream(outputStream);
            setOutput(new JavaOutputStream(continued ? new AppendingObjectOutputStream(outputStream) : new ObjectOutputStream(outputStream)));
            written = true;
        }
    }

    @Override
    public void close() {
        super.close();
        // The file is read back after super.close(), so the encrypted result covers all bytes in
        // the file by then. A failure is wrapped unchecked because close declares no checked
        // exceptions.
        if (written && getPassword() != null) {
            try {
                byte[] rawData = FileUtils.readFileToByteArray(new File(getFileName()));
                rawData = CryptoUtils.encrypt(rawData, getPassword().getBytes(), CHIPER_ALGORITHM);
                FileUtils.writeByteArrayToFile(new File(getFileName()), rawData);
            } catch (Exception e) {
                // Encryption errors are reported to the caller
                throw new IllegalStateException("Could not encrypt container " + getFileName(), e);
            }
        }
    }
}
