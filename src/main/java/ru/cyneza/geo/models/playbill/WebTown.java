/*
 * Entity that ties a town to a key string, an on/off flag, a sort position, a domain name and
 * embedded map settings; the accessors only copy values in and out, with no checks.
 */
package ru.cyneza.geo.models.playbill;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.geoobject.Town;

/**
 * Town served by the portal under its own key and domain, with the map settings of that town.
 */
@Entity
public class WebTown extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * The column is declared unique, so the database constraint rejects a second row with the same
	 * key.
	 */
	@Column(name = "key", unique = true)
	private String key;

	@ManyToOne
	private Town town;

	private boolean enabled;

	/**
	 * Boxed, so a row may have no position (null).
	 */
	private Integer position;

	private String domainName;

	/**
	 * Embedded columns live in this entity's own table; the field starts as an empty MapInfo, so
	 * getMapInfo is non-null unless setMapInfo is given null.
	 */
	@Embedded
	private MapInfo mapInfo = new MapInfo();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Town getTown() {
		return town;
	}

	public void setTown(Town town) {
		this.town = town;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public MapInfo getMapInfo() {
		return mapInfo;
	}

	public void setMapInfo(MapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}

}
