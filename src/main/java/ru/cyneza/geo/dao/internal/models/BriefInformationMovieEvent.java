/*
 * Serializable holder of brief movie facts used in listings: start and end of the run, session
 * hours, genre, comment count and a long for the main image. It has no logic of its own; every
 * value goes in and out through the accessors.
 */
package ru.cyneza.geo.dao.internal.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Short facts about a movie for listings: run dates, hours, genre, picture and comment count.
 */
public class BriefInformationMovieEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date startAt;

	private Date endAt;

	private int commentCount;

	private long mainImage;

	private String genre;

	/**
	 * As a Set, hours stores a repeated hour string only once; it stays null until setHours is
	 * called.
	 */
	private Set<String> hours;

	public Date getStartAt() {
		return startAt;
	}

	public void setStartAt(Date startAt) {
		this.startAt = startAt;
	}

	public Date getEndAt() {
		return endAt;
	}

	public void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getMainImage() {
		return mainImage;
	}

	public void setMainImage(long mainImage) {
		this.mainImage = mainImage;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public Set<String> getHours() {
		return hours;
	}

	public void setHours(Set<String> hours) {
		this.hours = hours;
	}

}
