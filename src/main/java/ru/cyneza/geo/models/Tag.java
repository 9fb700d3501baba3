package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Rubric of the organization catalogue; keywords point to it and organizations are linked to it through tag_organization.
 */
@Entity
public class Tag extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Inverse side: Keyword.tag owns the link, so adding to this set alone stores nothing.
	 */
	@OneToMany(mappedBy = "tag")
	private Set<Keyword> keywords = new HashSet<Keyword>();

	/**
	 * Writes the same join table as Organization.tags, so a link added on either side is stored
	 * (the advertisement compiler links tags to organizations from the tag side).
	 */
	@ManyToMany
	@JoinTable(name = "tag_organization", joinColumns = @JoinColumn(name = "tags_id", nullable = false), inverseJoinColumns = @JoinColumn(name = "organizations_id", nullable = false))
	private List<Organization> organizations = new ArrayList<Organization>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Keyword> getKeywords() {
		return keywords;
	}

	public void setKeywords(Set<Keyword> keywords) {
		this.keywords = keywords;
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}

	/**
	 * Unlinks the organization on both sides of the tag_organization join.
	 */
	public void removeFromOrganization(Organization organization) {
		// Both sides write tag_organization, so both lists are updated to keep a stale side from
		// rewriting the row.
		organizations.remove(organization);
		// A null organization passes the first step and throws NullPointerException here, after
		// the tag list has already changed.
		organization.getTags().remove(this);
	}
}
