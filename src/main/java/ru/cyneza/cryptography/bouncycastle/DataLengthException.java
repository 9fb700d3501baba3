package ru.cyneza.cryptography.bouncycastle;

/**
 * The input or output buffer is too short for the data being processed.
 */
public class DataLengthException extends RuntimeException
{
    private static final long serialVersionUID = -3372318418475476235L;

    /**
     * Unchecked, so callers of processBytes and doFinal need not declare it.
     */
    public DataLengthException(String message)
    {
        super(message);
    }
}
