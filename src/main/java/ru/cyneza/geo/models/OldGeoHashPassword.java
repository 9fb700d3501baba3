package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Password hash of a user carried over from the old site.
 */
@Entity
public class OldGeoHashPassword extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain id, not a User association, so no foreign key ties this row to a user.
	 */
	private long userId;

	private String hash;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

}
