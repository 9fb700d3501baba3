/*
 * JPA entity for one queued outgoing mail: receiver, subject, MIME type, body, attachments and a
 * processed flag, which starts false on a new instance.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Mail waiting in the queue until it is sent.
 */
@Entity
public class MailPackage extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String mime;

	private String receiver;

	private String subject;

	/**
	 * Mapped as a LOB with Hibernate's TextType, so the body is not held to a short varchar
	 * length.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String body;

	private boolean processed;

	/**
	 * Inverse side mapped by MailAttachmentPart.mailPackage, with all operations cascaded, so
	 * saving or removing the package does the same to its parts. A part added to this list also
	 * needs its mailPackage set, or the link is not written.
	 */
	@OneToMany(mappedBy = "mailPackage", cascade = CascadeType.ALL)
	private List<MailAttachmentPart> attachemtns = new ArrayList<MailAttachmentPart>();

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public List<MailAttachmentPart> getAttachemtns() {
		return attachemtns;
	}

	public void setAttachemtns(List<MailAttachmentPart> attachemtns) {
		this.attachemtns = attachemtns;
	}

}
