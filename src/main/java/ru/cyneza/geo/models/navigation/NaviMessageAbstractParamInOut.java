/*
 * Shared JPA mapping for pin readings. Each concrete subclass gets its own table with an id, a
 * required lazy link to its NaviMessage, a pin number and a Double pin value. Being a mapped
 * superclass, it is never queried or stored by itself.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.AbstractEntityBean;

import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;

@MappedSuperclass
public abstract class NaviMessageAbstractParamInOut extends AbstractEntityBean<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Uses the same generator name and sequence as NaviMessage, so readings and messages draw ids
	 * from one shared counter.
	 */
	@Id
	@GeneratedValue(generator = "navimessage")
	@SequenceGenerator(name = "navimessage", sequenceName = "navimessage_seq")
	private Long id = null;

	/**
	 * сообщение , к которому относится показание
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	@JoinColumn(name = "navimessage_id")
	private NaviMessage navimessage;

	/**
	 * номер пина
	 */
	private Integer pinnumber;
	/**
	 * значение пина
	 */
	private Double pinvalue;

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setPinnumber(Integer pinnumber) {
		this.pinnumber = pinnumber;
	}

	public Integer getPinnumber() {
		return pinnumber;
	}

	/**
	 * Stored as Double for every subclass, discrete pins included.
	 */
	public void setPinvalue(Double pinvalue) {
		this.pinvalue = pinvalue;
	}

	public Double getPinvalue() {
		return pinvalue;
	}
	
	public void setNavimessage(NaviMessage navimessage) {
		this.navimessage = navimessage;
	}

	public NaviMessage getNavimessage() {
		return navimessage;
	}


}
