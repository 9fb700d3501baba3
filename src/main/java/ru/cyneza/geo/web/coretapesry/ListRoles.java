/*
 * Holds its own list of the given role instances, so later changes to the source collection do not
 * show through getRoles.
 */
package ru.cyneza.geo.web.coretapesry;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import ru.cyneza.geo.models.Role;

public class ListRoles {
	private final List<Role.Instance> roles;

	public ListRoles(Collection<Role.Instance> roles) {
		this.roles = Lists.newArrayList();
		this.roles.addAll(roles);
	}

	public List<Role.Instance> getRoles() {
		return roles;
	}
}
