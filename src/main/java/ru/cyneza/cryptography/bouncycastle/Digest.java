package ru.cyneza.cryptography.bouncycastle;

/**
 * Message digest: update feeds bytes, doFinal writes getDigestSize bytes of hash at outOff and
 * resets the digest; reset drops what was fed so far.
 */
public interface Digest
{
    public int getDigestSize();

    public void update(byte[] in, int inOff, int len);

    /**
     * Returns the number of bytes written, which equals getDigestSize.
     */
    public int doFinal(byte[] out, int outOff);

    public void reset();
}
