/*
 * Wraps a single free-text contact string as an embeddable value, attached to
 * EstateAdditionalResponse through its userContact field.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EstateUserContact implements Serializable {
	private static final long serialVersionUID = -3460051690502308292L;
	
	private String contact;
	
	public String getContact() {
		return contact;
	}

	public void setContact(String info) {
		this.contact = info;
	}
}
