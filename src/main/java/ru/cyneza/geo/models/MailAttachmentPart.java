/*
 * JPA entity that holds one attachment's file name and raw bytes and belongs to a MailPackage.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * File attached to a queued mail.
 */
@Entity
public class MailAttachmentPart extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	private byte[] data;

	/**
	 * Owning side of MailPackage's attachment list. This field, not the list, writes the foreign
	 * key, so it must be set for the link to be stored.
	 */
	@ManyToOne
	private MailPackage mailPackage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public MailPackage getMailPackage() {
		return mailPackage;
	}

	public void setMailPackage(MailPackage mailPackage) {
		this.mailPackage = mailPackage;
	}

}
