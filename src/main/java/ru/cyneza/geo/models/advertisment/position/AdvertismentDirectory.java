/*
 * JPA entity that pairs a position class name with an advertisment name, both as plain strings
 * with simple accessors.
 */
package ru.cyneza.geo.models.advertisment.position;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

@Entity
public class AdvertismentDirectory extends EntityBeanSeq{
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as free text. Nothing in this setter checks it against an existing position class, so
	 * a mistyped name is saved as given.
	 */
	private String advertismentPositionClassName;

	private String advertismentName;

	public void setAdvertismentPositionClassName(String advertismentPositionClassName) {
		this.advertismentPositionClassName = advertismentPositionClassName;
	}

	public String getAdvertismentPositionClassName() {
		return advertismentPositionClassName;
	}

	public void setAdvertismentName(String advertismentName) {
		this.advertismentName = advertismentName;
	}

	public String getAdvertismentName() {
		return advertismentName;
	}



}
