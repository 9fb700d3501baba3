/*
 * Keeps serialized objects in a file, streaming them through Blowfish in CBC mode when a password
 * is set. init builds one Cipher, in decrypt mode for reading or encrypt mode for writing. It then
 * stacks the file stream, a buffer, an optional cipher stream and an object stream. When appending
 * to a non-empty encrypted file, the old content is decrypted into memory, the file is truncated,
 * and that content is re-encrypted ahead of the new objects. The last padded block reaches the
 * file only once the CipherOutputStream is closed.
 */
package ru.cyneza.container.serial.objectcontainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

import ru.cyneza.container.serial.stream.JavaInputStream;
import ru.cyneza.container.serial.stream.JavaOutputStream;

public class JavaSerializeObjectContainer extends AbstractObjectContainer {

    private static final String CHIPER_ALGORITHM = "Blowfish";
    /**
     * PKCS5 padding fills the plaintext out to whole 8-byte blocks, so the ciphertext length is
     * always a multiple of 8.
     */
    private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";

    /**
     * Both directions initialise with this same vector, so a file can only be read with the vector
     * it was written with.
     */
    private static final byte[] initialVector = { -108, 18, 32, -93, 25, -68, 59, 35 };

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        Cipher cipher = null;
        if (getPassword() != null) {
            cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is always 8 bytes. A 6-byte password gets two zero bytes added, and a
            // 12-byte one loses its last 4. getBytes uses the platform default charset.
            final byte[] key = Arrays.copyOf(getPassword().getBytes(), 8);
            cipher.init(getState() == State.READ ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key, CHIPER_ALGORITHM), new IvParameterSpec(initialVector));
        }
        if (getState() == State.READ) {
            InputStream inputStream = new FileInputStream(getFileName());
            inputStream = new BufferedInputStream(inputStream);
            if (cipher != null) {
                inputStream = new CipherInputStream(inputStream, cipher);
            }
            setInput(new JavaInputStream(new ObjectInputStream(inputStream)));
        } else {
            // A file that already holds objects goes on without a second stream header. An
            // encrypted one is written anew from its decrypted bytes, as one cipher stream.
            boolean continued = getState() == State.WRITE_APPEND && new File(getFileName()).length() > 0;
            byte[] objects = null;
            if (continued && cipher != null) {
                // A second cipher is needed because cipher is already in encrypt mode for the new
                // output.
                Cipher decipher = Cipher.getInstance(TRANSFORMATION);
                decipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(getPassword().getBytes(), 8),
                        CHIPER_ALGORITHM), new IvParameterSpec(initialVector));
                // Closing this stream releases the file before the FileOutputStream below
                // truncates it.
                try (InputStream inputStream = new CipherInputStream(new FileInputStream(getFileName()), decipher)) {
                    objects = IOUtils.toByteArray(inputStream);
                }
            }
            // Appends only for unencrypted continuation. With a cipher, a continued file is
            // truncated and rebuilt, because appended ciphertext would start a new CBC chain from
            // the vector.
            OutputStream outputStream = new FileOutputStream(getFileName(), continued && cipher == null);
            outputStream = new BufferedOutputStream(outputStream);
            if (cipher != null) {
                outputStream = new CipherOutputStream(outputStream, cipher);
                if (objects != null) {
                    // Old objects pass through the cipher first, so the new ones continue the same
                    // chain without a second stream header.
                    outputStream.write(objects);
                }
            }
            setOutput(new JavaOutputStream(continued ? new AppendingObjectOutputStream(outputStream) : new ObjectOutputStream(outputStream)));
        }
    }

}
