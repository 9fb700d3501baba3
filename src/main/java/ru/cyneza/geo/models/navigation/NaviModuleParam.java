/*
 * Stores one parameter of a navigation module. It links to the module and to the template
 * parameter that describes it, and keeps a name, a description, an option string and the time of
 * its last update. Both links are many-to-one, so a module may have many parameters and one
 * template parameter may back parameters of many modules.
 */
package ru.cyneza.geo.models.navigation;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Parameter of a navigation module, described by a template parameter.
 */
@Entity
public class NaviModuleParam extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Wildcard type: a NaviXMLTempletParam of any type argument may be referenced, and the type
	 * argument itself is not stored.
	 */
	@ManyToOne
	private NaviXMLTempletParam<?> templetParam;

	@ManyToOne
	private Module module;

	/**
	 * This class does not set it; callers must assign it when they change the parameter.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	/**
	 * Name and description are kept on the parameter itself, separately from anything the template
	 * parameter holds.
	 */
	private String name;

	private String description;

	private String option;

	public NaviXMLTempletParam<?> getTempletParam() {
		return templetParam;
	}

	public void setTempletParam(NaviXMLTempletParam<?> templetParam) {
		this.templetParam = templetParam;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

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

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

}
