package ru.cyneza.geo.models;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Search keyword, optionally tied to a tag.
 */
@Entity
public class Keyword extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Optional. Tag.keywords is mapped by this field, so only setting it here stores the link.
	 */
	@ManyToOne
	private Tag tag;

	/**
	 * Inverse side of Organization.keywords: names the join column organizations_id.
	 */
	@ManyToMany(mappedBy = "keywords")
	private Set<Organization> organizations = new HashSet<Organization>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

}
