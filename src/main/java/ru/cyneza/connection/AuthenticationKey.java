package ru.cyneza.connection;

import java.io.Serializable;

/**
 * Ключ, которым пользователь подтверждает себя: логин и содержимое выданной сервером части,
 * зашифрованное хешем пароля.
 */
public class AuthenticationKey implements Serializable {

	private static final long serialVersionUID = 1L;
	private String login;
	private byte[] key;

	public AuthenticationKey(String login, byte[] key) {
		this.login = login;
		// Stored as passed, not copied; getKey hands out this same array.
		this.key = key;
	}

	public String getLogin() {
		return login;
	}

	public byte[] getKey() {
		return key;
	}
}
