package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import ru.cyneza.geo.models.Role;

/**
 * Grants a role access to a module; each role and module pair may appear only once.
 */
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "role_id", "module_id" }) })
public class AccessModule extends EntityBeanSeq {

	/** по умолчанию */
	private static final long serialVersionUID = 1L;

	/** ссылка на роль */
	@JoinColumn(name = "role_id")
	@ManyToOne
	private Role role;

	/** ссылка на модуль */
	@JoinColumn(name = "module_id")
	@ManyToOne
	private Module module;

	/**
	 * установка роли
	 * 
	 * @param role
	 */
	public void setRole(Role role) {
		this.role = role;
	}

	/**
	 * получение роли
	 * 
	 * @return
	 */
	public Role getRole() {
		return role;
	}

	/**
	 * установка модуля
	 * 
	 * @param module
	 */
	public void setModule(Module module) {
		this.module = module;
	}

	/**
	 * получение модуля
	 * 
	 * @return
	 */
	public Module getModule() {
		return module;
	}

}
