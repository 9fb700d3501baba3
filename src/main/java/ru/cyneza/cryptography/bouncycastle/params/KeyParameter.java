package ru.cyneza.cryptography.bouncycastle.params;

import ru.cyneza.cryptography.bouncycastle.CipherParameters;

/**
 * A secret key given as raw bytes.
 */
public class KeyParameter implements CipherParameters
{
    private final byte[] key;

    public KeyParameter(byte[] key)
    {
        // Cloned so later changes to the caller's array do not alter the key.
        this.key = key.clone();
    }

    public byte[] getKey()
    {
        return key;
    }
}
