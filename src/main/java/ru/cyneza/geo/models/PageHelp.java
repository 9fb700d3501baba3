/*
 * JPA entity that pairs a page identifier with its help text.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Help text of a page.
 */
@Entity
public class PageHelp extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String page;

	/**
	 * Mapped as a LOB with Hibernate's TextType, so the help text has no short varchar limit.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String text;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
