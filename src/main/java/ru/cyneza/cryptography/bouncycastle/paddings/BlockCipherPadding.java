package ru.cyneza.cryptography.bouncycastle.paddings;

import java.security.SecureRandom;

import ru.cyneza.cryptography.bouncycastle.InvalidCipherTextException;

/**
 * Padding for block modes: addPadding fills the tail of a block from inOff and returns how many
 * bytes it added. padCount reads a padded block back and throws InvalidCipherTextException when
 * the pad is corrupted. init takes a SecureRandom for schemes that need random pad bytes.
 */
public interface BlockCipherPadding
{
    /**
     * initialise the padder.
     *
     * @param random - a SecureRandom if available.
     */
    public void init(SecureRandom random)
        throws IllegalArgumentException;
        
    /**
     * return the name of the algorithm the cipher implements.
     *
     * @return the name of the algorithm the cipher implements.
     */
    public String getPaddingName();

    /**
     * add the pad bytes to the passed in block, returning the
     * number of bytes added.
     */
    public int addPadding(
        byte[]  in,
        int     inOff);
        
    /**
     * return the number of pad bytes present in the block.
     * @exception InvalidCipherTextException if the padded block is corrupted.
     */
    public int padCount(byte[] in)
        throws InvalidCipherTextException;
}
