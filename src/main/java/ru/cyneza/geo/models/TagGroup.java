/*
 * JPA entity for a named group of tags. Each group may point to a parent group, which forms a
 * tree.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Group of tags in a tree of groups.
 */
@Entity
public class TagGroup extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * A group whose parent is null has no group above it.
	 */
	@ManyToOne
	private TagGroup parent;

	/**
	 * Many-to-many, so a tag can belong to several groups at once.
	 */
	@ManyToMany
	private List<Tag> tags = new ArrayList<Tag>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TagGroup getParent() {
		return parent;
	}

	public void setParent(TagGroup parent) {
		this.parent = parent;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

}
