package ru.cyneza.connection;

import java.io.Serializable;

/**
 * Ответ на второй шаг аутентификации: вошел ли пользователь и под каким логином.
 */
public class AuthenticationResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean logged;
	private String userLogin;

	public AuthenticationResponse(boolean logged, String userLogin) {
		this.logged = logged;
		// Set only here, and there are no setters, so a response never changes after construction.
		this.userLogin = userLogin;
	}

	public boolean isLogged() {
		return logged;
	}

	public String getUserLogin() {
		return userLogin;
	}
}
