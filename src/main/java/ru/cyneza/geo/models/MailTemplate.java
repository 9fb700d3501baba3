/*
 * JPA entity for an email template that holds subject and body text, is tied to an RSBranch, and
 * is tagged with a MailTemplateType.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Type;

@Entity
public class MailTemplate extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String subject;

	/**
	 * Stored as unbounded text through Hibernate's TextType.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String body;

	@OneToOne
	private RSBranch branch;
	
	/**
	 * Persisted by constant name, so renaming a MailTemplateType constant breaks existing rows,
	 * while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private MailTemplateType templateType;
	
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

	public RSBranch getBranch() {
		return branch;
	}

	public void setBranch(RSBranch branch) {
		this.branch = branch;
	}

	public void setTemplateType(MailTemplateType templateType) {
		this.templateType = templateType;
	}

	public MailTemplateType getTemplateType() {
		return templateType;
	}

}
