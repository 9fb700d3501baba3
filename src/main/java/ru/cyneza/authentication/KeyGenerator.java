/*
 * Contract for the login key scheme: it builds a random chunk for a salt, hashes a password by
 * salt or by user, and encrypts the chunk into an authentication key.
 */
package ru.cyneza.authentication;

import javax.persistence.EntityManager;

import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.connection.Chunk;

public interface KeyGenerator {

	public AuthenticationKey generateKey(Chunk chunk, String salt, byte[] password);

	public byte[] hashPassword(String salt, String password, int keyLength);

	public byte[] hashPassword(EntityManager em, long userId, String password, int keyLength);

    Chunk generateChunk(String salt, int length, EntityManager em);

}
