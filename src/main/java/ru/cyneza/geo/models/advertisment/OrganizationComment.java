/*
 * Stores a text note for an organization through a one-to-one link.
 */
package ru.cyneza.geo.models.advertisment;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Organization;

/**
 * Manager's comment on an organization.
 */
@Entity
public class OrganizationComment extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@OneToOne
	private Organization organization;

	/**
	 * Lob together with Hibernate's TextType maps the string to a text column type, not a
	 * large-object column, so long notes need no separate stream handling.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String text;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
