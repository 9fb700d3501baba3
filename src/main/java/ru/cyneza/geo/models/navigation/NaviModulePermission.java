package ru.cyneza.geo.models.navigation;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Role;

/**
 * Named permission (e.g. "module:view") of a role on a navigation module.
 */
@Entity
public class NaviModulePermission extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * No unique constraint is declared, so one role can hold the same name on the same module in
	 * several rows.
	 */
	private String name;

	@ManyToOne
	private Module module;

	@ManyToOne
	private Role role;
}
