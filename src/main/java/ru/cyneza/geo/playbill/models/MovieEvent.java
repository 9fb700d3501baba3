/*
 * Entity subclass of Event that adds movie details: english name, actors, country and director
 * strings, an optional duration, release date and year, and a lazily loaded image.
 * getStringRepresentation returns the inherited name unchanged.
 */
package ru.cyneza.geo.playbill.models;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ru.cyneza.geo.models.ImageInFS;

/**
 * Movie in the playbill.
 */
@Entity
public class MovieEvent extends Event {

	private static final long serialVersionUID = 1L;

	private String englishName;

	private String actors;

	private String country;

	private String director;

	/**
	 * Boxed, so null means the duration is not known.
	 */
	private Integer duration;

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day on the Date is dropped.
	 */
	@Temporal(TemporalType.DATE)
	private Date releaseDate;

	private Integer releaseYear;

	/**
	 * CascadeType.ALL makes persist, merge and remove of the movie apply to the image too; LAZY
	 * lets the image load only when first read, so reading it after the session closes can fail.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private ImageInFS soonImage;

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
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

	public ImageInFS getSoonImage() {
		return soonImage;
	}

	public void setSoonImage(ImageInFS soonImage) {
		this.soonImage = soonImage;
	}

	@Override
	public String getStringRepresentation() {
		return getName();
	}
}
