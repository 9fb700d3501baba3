/*
 * Implements the key scheme with random Blowfish chunks and SHA1 metadata. The server calls
 * generateChunk to make random content tagged with the login as salt. It then calls generateKey to
 * encrypt that content with the password bytes and pair the result with the login. The chunkRandom
 * field is the only mutable state, and subclasses may replace it.
 */
package ru.cyneza.authentication;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.persistence.EntityManager;

import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.connection.Chunk;
import ru.cyneza.utils.CryptoUtils;

public class SeamKeyGenerator implements KeyGenerator {

	private static final String ALGORITHM_NAME = "SHA1";
	private static final int KEY_LENGTH = 32;

	/**
	 * Source for chunk content; protected so a subclass can substitute it.
	 */
	protected Random chunkRandom = new SecureRandom();

	/**
	 * Шифрует каждую часть как заданно в алгоритме и возвращает готовый ключ для проверки пользователя
	 * 
	 * @param chunk
	 *            часть для генерации ключа
	 * @param login
	 *            идентификатор пользователя для которого будет сгенерирован ключ
	 * @return возвращает ключ для проверки пользователя
	 */
	@Override
	public AuthenticationKey generateKey(Chunk chunk, String login, byte[] hashPassword) {
		try {
			// The password bytes act as the cipher key, and the chunk's own algorithm name picks
			// the cipher.
			return new AuthenticationKey(login, CryptoUtils.encrypt(chunk.getContent(), hashPassword, chunk.getCipherAlgorythm()));
		} catch (Exception e) {
			System.out.println(e.getMessage());
			// On any failure the message goes to standard output, and the key carries an empty
			// byte array instead of ciphertext.
			return new AuthenticationKey(login, new byte[0]);
		}
	}

	@Override
	public byte[] hashPassword(EntityManager em, long userId, String password, int keyLength) {
		// Takes the platform-default bytes of the password, cut or zero-padded to keyLength; e.g.
		// "abc" with keyLength 5 gives a, b, c, 0, 0.
		return Arrays.copyOf(password.getBytes(), keyLength);
	}

	/**
	 * Returns a new array holding arr1 then arr2; two empty inputs give an empty array.
	 */
	protected byte[] concat(byte[] arr1, byte[] arr2) {
		byte[] arr = new byte[arr1.length + arr2.length];
		for (int i = 0; i < arr1.length; i++)
			arr[i] = arr1[i];
		for (int i = arr1.length; i < arr.length; i++)
			arr[i] = arr2[i - arr1.length];
		return arr;
	}

	@Override
	@Deprecated
	public byte[] hashPassword(String salt, String password, int keyLength) {
		// The result length comes from PasswordGeneratorUtils and is always 28 bytes, whatever
		// keyLength is.
		return PasswordGeneratorUtils.hashPassword(salt, password);
	}
	
	public byte[] hashPassword(String salt, String password) {
		return PasswordGeneratorUtils.hashPassword(salt, password); 
	}

	@Override
	public Chunk generateChunk(String login, int length, EntityManager em) {
		// The chunk records both algorithm names and the key length, so the side that checks the
		// key can reproduce the scheme.
		Chunk chunk = new Chunk();
		chunk.setCipherAlgorythm("Blowfish");
		chunk.setHashAlgorythm(ALGORITHM_NAME);
		chunk.setKeyLength(KEY_LENGTH);
		chunk.setSalt(login);
		// A length of zero gives empty content, and a negative length throws
		// NegativeArraySizeException.
		chunk.setContent(new byte[length]);
		chunkRandom.nextBytes(chunk.getContent());

		return chunk;
	}
}
