package ru.cyneza.cryptography.bouncycastle;

import ru.cyneza.cryptography.bouncycastle.params.KeyParameter;

/**
 * A block cipher with buffering and padding: processBytes passes whole blocks through, doFinal
 * pads (encryption) or strips the pad (decryption) of the last block. The work is done by the
 * Bouncy Castle cipher handed in.
 */
public class BufferedBlockCipher
{
    private final org.bouncycastle.crypto.BufferedBlockCipher cipher;

    public BufferedBlockCipher(org.bouncycastle.crypto.BufferedBlockCipher cipher)
    {
        this.cipher = cipher;
    }

    /**
     * Only KeyParameter is accepted, and its key bytes are handed to a Bouncy Castle KeyParameter.
     */
    public void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException
    {
        if (!(params instanceof KeyParameter))
        {
            throw new IllegalArgumentException("Unsupported cipher parameters: " + params);
        }
        cipher.init(forEncryption, new org.bouncycastle.crypto.params.KeyParameter(((KeyParameter) params).getKey()));
    }

    /**
     * Upper bound on the bytes processBytes and doFinal together write for len more input; size
     * the output buffer from it.
     */
    public int getOutputSize(int len)
    {
        return cipher.getOutputSize(len);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException
    {
        try
        {
            return cipher.processBytes(in, inOff, len, out, outOff);
        }
        catch (org.bouncycastle.crypto.DataLengthException e)
        {
            // Bouncy Castle exceptions are rethrown as this package's own types carrying only the
            // message, without the cause.
            throw new DataLengthException(e.getMessage());
        }
    }

    /**
     * On decryption a bad pad in the last block surfaces here as InvalidCipherTextException.
     */
    public int doFinal(byte[] out, int outOff) throws DataLengthException, IllegalStateException, InvalidCipherTextException
    {
        try
        {
            return cipher.doFinal(out, outOff);
        }
        catch (org.bouncycastle.crypto.InvalidCipherTextException e)
        {
            throw new InvalidCipherTextException(e.getMessage());
        }
        catch (org.bouncycastle.crypto.DataLengthException e)
        {
            throw new DataLengthException(e.getMessage());
        }
    }
}
