package ru.cyneza.cryptography.bouncycastle;

/**
 * The cipher text is damaged: its padding or MAC does not check out.
 */
public class InvalidCipherTextException extends Exception
{
    private static final long serialVersionUID = 8719530167290318713L;

    /**
     * Checked, so decryption callers must handle damaged cipher text.
     */
    public InvalidCipherTextException(String message)
    {
        super(message);
    }
}
