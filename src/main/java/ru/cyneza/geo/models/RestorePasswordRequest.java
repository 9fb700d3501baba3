/*
 * JPA entity for one password-restore request: the user it belongs to, the hash it is found by, a
 * processed flag and the creation time.
 */
package ru.cyneza.geo.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Request to restore a user's password, known by its hash until processed.
 */
@Entity
public class RestorePasswordRequest extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private User user;

	private String hash;

	private boolean processed;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * No-argument constructor that JPA needs to load rows.
	 */
	public RestorePasswordRequest() {
	}

	/**
	 * Leaves processed false and createdAt null, so the caller must set the creation time itself.
	 */
	public RestorePasswordRequest(User user, String hash) {
		this.user = user;
		this.hash = hash;
	}
}
