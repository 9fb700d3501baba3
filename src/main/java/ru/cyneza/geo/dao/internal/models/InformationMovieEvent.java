/*
 * Serializable bean of full movie facts: id and both names, genre, description, actors, country,
 * director, duration, release date and year, comment count, and long values for trailer, main
 * image, soon image and film shots. It has no logic; every value is set and read through plain
 * accessors.
 */
package ru.cyneza.geo.dao.internal.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Full facts about a movie read by one native query.
 */
public class InformationMovieEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String name;

	private String englishName;

	private String genre;

	private String description;

	private String actors;

	private String country;

	private String director;

	/**
	 * duration and releaseYear are Integer, so they can be null when unknown, while the long
	 * fields read 0 when never set.
	 */
	private Integer duration;

	private Date releaseDate;

	private Integer releaseYear;

	private long commentCount;

	private long trailer;

	private long mainImage;

	private long soonImageId;

	/**
	 * filmShots stays null until setFilmShots is called; as a Set it holds each value once.
	 */
	private Set<Long> filmShots;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * The stored Date object itself is returned, so a change made to it by a caller changes this
	 * bean too.
	 */
	public Date getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	public Integer getReleaseYear() {
		return releaseYear;
	}

	public void setReleaseYear(Integer releaseYear) {
		this.releaseYear = releaseYear;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public long getTrailer() {
		return trailer;
	}

	public void setTrailer(long trailer) {
		this.trailer = trailer;
	}

	public long getMainImage() {
		return mainImage;
	}

	public void setMainImage(long mainImage) {
		this.mainImage = mainImage;
	}

	public long getSoonImageId() {
		return soonImageId;
	}

	public void setSoonImageId(long soonImageId) {
		this.soonImageId = soonImageId;
	}

	public Set<Long> getFilmShots() {
		return filmShots;
	}

	/**
	 * The given set is stored as is, so later changes the caller makes to it show through
	 * getFilmShots.
	 */
	public void setFilmShots(Set<Long> filmShots) {
		this.filmShots = filmShots;
	}

}
