/*
 * Entity that ties a permission name to one role through a many-to-one link, so one role may hold
 * many such rows; the accessors set and read both fields with no checks.
 */
package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Role;

/**
 * Named permission that a role holds apart from modules.
 */
@Entity
public class NaviStaticPermission extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	@ManyToOne
	private Role role;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
