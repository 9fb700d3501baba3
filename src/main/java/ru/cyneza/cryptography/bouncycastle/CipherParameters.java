package ru.cyneza.cryptography.bouncycastle;

/**
 * Marker for the parameters a cipher is initialised with.
 */
public interface CipherParameters
{
}
