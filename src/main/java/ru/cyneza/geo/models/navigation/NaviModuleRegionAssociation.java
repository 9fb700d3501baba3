/*
 * JPA entity linking one module to one region, with a required option string for the GUI. The
 * unique constraint on module_id and region_id permits one link per pair, so saving the same pair
 * twice fails at insert.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Связывалка регионов и модулей.<br/>
 */
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "module_id", "region_id" }) })
public class NaviModuleRegionAssociation extends EntityBeanSeq {
	private static final long serialVersionUID = 1L;

	/**
	 * Модуль
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "module_id", nullable = false)
	private Module module;

	/**
	 * Регион
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "region_id", nullable = false)
	private NaviRegion region;

	/**
	 * Расширение для GUI.<br/>
	 * 
	 */
	@Column(length = 1024, nullable = false)
	private String option;

	public void setModule(Module module) {
		this.module = module;
	}

	public Module getModule() {
		return module;
	}

	// The column is NOT NULL with length 1024, so a null option is rejected when the row is
	// written.
	public void setOption(String option) {
		this.option = option;
	}

	public String getOption() {
		return option;
	}

	public void setRegion(NaviRegion region) {
		this.region = region;
	}

	public NaviRegion getRegion() {
		return region;
	}

}
