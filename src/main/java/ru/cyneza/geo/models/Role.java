package ru.cyneza.geo.models;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Named role of users; a role may include child roles.
 */
@Entity
public class Role extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Unique name, so saving a second role with the same name fails at the database.
	 */
	@Column(unique = true)
	private String name;

	private String description;

	/**
	 * Owning many-to-many from a role to roles, possibly itself; nothing here prevents cycles, so
	 * a recursive walk needs a visited set.
	 */
	@ManyToMany
	private Set<Role> childrens = new HashSet<Role>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<Role> getChildrens() {
		return childrens;
	}

	public void setChildrens(Set<Role> childrens) {
		this.childrens = childrens;
	}

	/**
	 * A role known to the code, stored in the Role table under its key.
	 */
	public interface Instance {

		String getKey();

		String getDescription();
	}
}
