/*
 * Entity for a titled hall linked many-to-one to its CinemaPlace; the accessors check nothing.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Hall of a cinema.
 */
@Entity
public class CinemaHalls extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String title;

	/**
	 * The foreign key column is named place_id instead of the JPA default built from the field
	 * name.
	 */
	@ManyToOne
	@JoinColumn(name = "place_id")
	private CinemaPlace cinemaPlace;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public CinemaPlace getCinemaPlace() {
		return cinemaPlace;
	}

	public void setCinemaPlace(CinemaPlace cinemaPlace) {
		this.cinemaPlace = cinemaPlace;
	}

}
