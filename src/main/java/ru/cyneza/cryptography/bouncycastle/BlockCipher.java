package ru.cyneza.cryptography.bouncycastle;

/**
 * A block cipher engine, as returned by a block mode for the cipher it encapsulates.
 */
public interface BlockCipher
{
}
