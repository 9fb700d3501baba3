package ru.cyneza.geo.models;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Contact details of a person: name, mobile phone and e-mail.
 */
@Embeddable
public class PersonContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Embedded: these fields become columns of the owning table, and when all are null the
	 * provider loads the embedded value as null.
	 */
	private String person;

	private String mobilePhone;

	private String email;

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Empty contact returned for a person without one.
	 */
	public static final PersonContact NULL = new PersonContact();
}
