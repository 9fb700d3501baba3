/*
 * Embeddable pair of login and password strings stored in the owning entity's table, with clone
 * returning a separate copy.
 */
package ru.cyneza.geo.models.settings;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Login of the desktop user.
 */
@Embeddable
public class PersonalSettings implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String login;

	private String password;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public PersonalSettings clone() {
		// A shallow copy suffices because both fields are Strings; a setter called on the copy
		// leaves the original unchanged.
		try {
			return (PersonalSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
