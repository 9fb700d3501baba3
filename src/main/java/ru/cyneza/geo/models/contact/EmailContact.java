/*
 * Mail contact whose type label is always the fixed string "E-mail".
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

/**
 * E-mail address of an organization.
 */
@Entity
public class EmailContact extends MailContact {

	private static final long serialVersionUID = 1L;

	@Override
	public String getType() {
		return "E-mail";
	}
}
