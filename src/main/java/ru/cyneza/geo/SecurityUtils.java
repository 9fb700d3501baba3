/*
 * Static helpers that decrypt a data block with a password-derived key and hash a salted password,
 * wrapping crypto failures in RuntimeException.
 */
package ru.cyneza.geo;

import java.util.Arrays;

import ru.cyneza.cryptography.AlgorithmNotFoundException;
import ru.cyneza.utils.CryptoUtils;

public class SecurityUtils {

    public static byte[] generateToken(byte[] chank, String salt, String password, String cipherAlgorythm, String hashAlgorythm, int keyLength) {
        try {
            // The key is the password's default-charset bytes, cut or zero-padded to keyLength;
            // for example, password abc with keyLength 16 gives 3 bytes followed by 13 zeros.
            byte[] key = Arrays.copyOf(password.getBytes(), keyLength);
            byte[] hash = CryptoUtils.decrypt(chank, key, cipherAlgorythm);

            return hash;

        } catch (Exception e) {
            // Any failure is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static byte[] hashPassword(String password, String salt, String hashAlgorythm) {
        try {
            // The salt comes before the password, so swapping them yields a different digest.
            String sp = salt + password;
            byte[] hash = CryptoUtils.digest(sp.getBytes(), hashAlgorythm);

            return hash;


        } catch (AlgorithmNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
