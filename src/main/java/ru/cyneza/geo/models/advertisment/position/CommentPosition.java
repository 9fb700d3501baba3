/*
 * Position entity carrying a free-text comment and a showAlways flag.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class CommentPosition extends AdvertismentPosition{
	private static final long serialVersionUID = 1L;
	/**
	 * Protected, so subclasses can read and write it directly.
	 */
	protected String comment;
	/**
	 * Boolean wrapper, so it can be null as well as true or false, and callers must handle null.
	 */
	private Boolean showAlways;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Boolean getShowAlways() {
		return this.showAlways;
	}

	public void setShowAlways(Boolean showAlways) {
		this.showAlways = showAlways;
	}
}
