/*
 * JPA entity that links a module card configuration to a module and records a timestamp. Both
 * links are many-to-one and this class declares no unique constraint, so one module or one
 * configuration may appear in several rows.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Таблица, связывающая настройки и модуль.
 */
@Entity
public class ModuleConfigRelation extends EntityBeanSeq {
	private static final long serialVersionUID = 1L;

	@ManyToOne(optional = false)
	private ModuleCardConfigXML configXml;

	@ManyToOne(optional = false)
	private Module module;

	/**
	 * Stored as date plus time. No listener on this class sets it, so whoever creates the row must
	 * set it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	/**
	 * Дата и время изменения
	 */
	private Date createdAt;

	public ModuleConfigRelation() {
	}

	public void setConfigXml(ModuleCardConfigXML configXml) {
		this.configXml = configXml;
	}

	public ModuleCardConfigXML getConfigXml() {
		return configXml;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

}
