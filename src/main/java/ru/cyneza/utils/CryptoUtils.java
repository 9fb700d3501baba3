/*
 * Wraps CryptoFactory so callers get a one-call hash, encryption or decryption of a whole byte
 * array, picking the algorithm by name. digest feeds all the data into the named digest and reads
 * the final hash; encrypt and decrypt both go through crypt, which differs only in the mode flag
 * passed to the cipher. Factory and cipher exceptions are passed on to the caller unchanged.
 */
package ru.cyneza.utils;

import java.util.Arrays;

import ru.cyneza.cryptography.AlgorithmNotFoundException;
import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.BufferedBlockCipher;
import ru.cyneza.cryptography.bouncycastle.DataLengthException;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.cryptography.bouncycastle.InvalidCipherTextException;
import ru.cyneza.cryptography.bouncycastle.params.KeyParameter;

public class CryptoUtils {

    public static byte[] digest(byte[] data, String algorythmName) throws AlgorithmNotFoundException {
        Digest digest = CryptoFactory.getInstance().createDigest(algorythmName);
        digest.update(data, 0, data.length);
        // The output array is sized by the digest itself, so its length depends on the chosen
        // algorithm.
        byte[] code = new byte[digest.getDigestSize()];
        digest.doFinal(code, 0);
        return code;
    }

    public static byte[] encrypt(byte[] data, byte[] key, String algorithmName) throws AlgorithmNotFoundException, DataLengthException, IllegalStateException, InvalidCipherTextException {
        return crypt(data, key, algorithmName, true);
    }

    public static byte[] decrypt(byte[] data, byte[] key, String algorithmName) throws DataLengthException, IllegalStateException, InvalidCipherTextException, AlgorithmNotFoundException {
        return crypt(data, key, algorithmName, false);
    }

    private static byte[] crypt(byte[] data, byte[] key, String algorithmName, boolean encryptMode) throws DataLengthException, IllegalStateException, InvalidCipherTextException, AlgorithmNotFoundException {
        // A new cipher is created per call, so no state is shared between calls.
        BufferedBlockCipher cipher = CryptoFactory.getInstance().createCipher(algorithmName);

        cipher.init(encryptMode, new KeyParameter(key));
        // getOutputSize gives the buffer length before processing; the bytes actually written are
        // counted from the two return values below.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int outputLen = cipher.processBytes(data, 0, data.length, out, 0);
        // doFinal writes its remaining output after what processBytes already wrote, starting at
        // outputLen.
        int newLen = cipher.doFinal(out, outputLen);
        // Trims the buffer to the bytes written, since the reserved size can be larger than the
        // final output.
        return Arrays.copyOf(out, newLen + outputLen);
    }
}
