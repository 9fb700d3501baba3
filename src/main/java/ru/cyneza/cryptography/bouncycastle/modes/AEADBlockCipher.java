package ru.cyneza.cryptography.bouncycastle.modes;

import ru.cyneza.cryptography.bouncycastle.BlockCipher;
import ru.cyneza.cryptography.bouncycastle.CipherParameters;
import ru.cyneza.cryptography.bouncycastle.DataLengthException;
import ru.cyneza.cryptography.bouncycastle.InvalidCipherTextException;

/**
 * Contract for an authenticated block cipher mode: init, stream data through
 * processByte/processBytes, then doFinal appends the MAC when encrypting or checks it when
 * decrypting. Output sizes come from getUpdateOutputSize and getOutputSize, so callers size their
 * buffers before processing. reset returns to the state after the last init, so one init can serve
 * repeated messages with the same parameters.
 */
public interface AEADBlockCipher
{
    /**
     * initialise the underlying cipher. Parameter can either be
     * an AEADParameters object or a ParametersWithIV object.
     *
     * @param forEncryption true if we are setting up for encryption, false otherwise.
     * @param params the necessary parameters for the underlying cipher to be initialised.
     * @exception IllegalArgumentException if the params argument is inappropriate.
     */
    public void init(boolean forEncryption, CipherParameters params)
        throws IllegalArgumentException;
    
    /**
     * return the algorithm name and mode (including padding).
     * 
     * @return the name of the algorithm the cipher implements.
     */
    public String getAlgorithmName();

    /**
     * return the cipher this block cipher mode encapsulates.
     * 
     * @return the block cipher the mode encapsulates.
     */
    public BlockCipher getUnderlyingCipher();

    /**
     * process a single byte, writing any resulting output into out.
     *
     * @param in the byte to process.
     * @param out the output buffer.
     * @param outOff the offset into out at which output starts.
     * @return the number of bytes written into out.
     * @exception DataLengthException
     */
    public int processByte(
        byte in,
        byte[] out,
        int outOff) throws DataLengthException;
    
    /**
     * process a block of bytes, writing any resulting output into out.
     *
     * @param in the input byte array.
     * @param inOff the offset at which the date starts within the input array.
     * @param len the number of bytes to take from the input array.
     * @param out the output buffer.
     * @param outOff the offset into out at which output starts.
     * @return the number of bytes written into out.
     * @exception DataLengthException
     */
    public int processBytes(
        byte[]  in,
        int     inOff,
        int     len,
        byte[]  out,
        int     outOff)
        throws DataLengthException;

    /**
     * finish the operation either appending or verifying the MAC at the end of the plaintext
     *
     * @param out space for any resulting output data.
     * @param outOff offset into out to start copying the data at.
     * @return number of bytes written into out.
     * @exception InvalidCipherTextException if the MAC fails to match.
     * @exception IllegalStateException if the cipher is in an inappropriate state.
     */
    public int doFinal(byte[] out, int outOff)
        throws IllegalStateException, InvalidCipherTextException;

    /**
     * Return the value of the MAC associated with the last stream processed.
     *
     * @return the last MAC output.
     */
    public byte[] getMac();

    /**
     * return the size of the output buffer required for a processBytes
     * an input of len bytes.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to processBytes
     * with len bytes of input.
     */
    public int getUpdateOutputSize(int len);

    /**
     * return the size of the output buffer required for a processBytes plus a
     * doFinal with an input of len bytes.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to processBytes and doFinal
     * with len bytes of input.
     */
    public int getOutputSize(int len);
    
    /**
     * Reset the cipher and the mac.
     * After a reset the cipher will be in the same state as it was after the last init (if there was one).
     */
    public void reset();
}
