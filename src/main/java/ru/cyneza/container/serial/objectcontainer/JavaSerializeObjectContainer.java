package ru.cyneza.container.serial.objectcontainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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

import ru.cyneza.container.serial.stream.JavaInputStream;
import ru.cyneza.container.serial.stream.JavaOutputStream;

public class JavaSerializeObjectContainer extends AbstractObjectContainer {

    private static final String CHIPER_ALGORITHM = "Blowfish";
    private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";

    /**
     * Used for both encryption and decryption, so a file decrypts only with this same vector and
     * the same password.
     */
    private static final byte[] initialVector = { -108, 18, 32, -93, 25, -68, 59, 35 };

    @Override
    protected void init() throws NoSuchAlgorithmException, NoSuchPaddingException, IOException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        Cipher cipher = null;
        if (getPassword() != null) {
            cipher = Cipher.getInstance(TRANSFORMATION);
            // Key is the first 8 bytes of the password in the default charset; shorter passwords
            // are padded with zero bytes, longer ones are cut.
            final byte[] key = Arrays.copyOf(getPassword().getBytes(), 8);
            // READ decrypts; every other state encrypts.
            cipher.init(getState() == State.READ ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key, CHIPER_ALGORITHM), new IvParameterSpec(initialVector));
        }
        if (getState() == State.READ) {
            InputStream inputStream = new FileInputStream(getFileName());
            inputStream = new BufferedInputStream(inputStream);
            if (cipher != null) {
                // Wraps the buffer, so the object stream reads plaintext while only file bytes are
                // ciphered.
                inputStream = new CipherInputStream(inputStream, cipher);
            }
            setInput(new JavaInputStream(new ObjectInputStream(inputStream)));
        } else {
            OutputStream outputStream = new FileOutputStream(getFileName(), getState() == State.WRITE_APPEND);
            outputStream = new BufferedOutputStream(outputStream);
            if (cipher != null) {
                // With PKCS5 padding the final block is written only when this stream is closed.
                outputStream = new CipherOutputStream(outputStream, cipher);
            }
            setOutput(new JavaOutputStream(new ObjectOutputStream(outputStream)));
        }
    }

}
