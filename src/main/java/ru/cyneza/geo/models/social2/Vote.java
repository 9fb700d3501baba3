/*
 * As a mapped superclass it has no table of its own: each entity subclass gets the value and user
 * columns in its own table and supplies the subject link through the abstract getSubject and
 * setSubject pair.
 */
package ru.cyneza.geo.models.social2;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.User;

/**
 * Vote of a user for a votable subject; each subclass maps its own subject.
 */
@MappedSuperclass
public abstract class Vote extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private int value;

	@ManyToOne
	private User user;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public abstract Votable<?> getSubject();

	public abstract void setSubject(Votable<?> subject);
}
