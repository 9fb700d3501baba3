/*
 * Holds one cinema's schedule of a movie: cinema id and name, a start and end date, and a list of
 * per-hall session groups that grows through setHallToList.
 */
package ru.cyneza.geo.dao.internal.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sessions of a movie in one cinema, grouped by hall.
 */
public class InformationMovieShedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cinemaId;

	private String cinemaName;

	private Date startAt;

	private Date endAt;

	/**
	 * The list starts empty, so setHallToList works without a prior setHalls; if setHalls puts
	 * null in place, setHallToList throws NullPointerException.
	 */
	private List<FilmSessionsInHall> halls = new ArrayList<FilmSessionsInHall>();

	public Long getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(Long cinemaId) {
		this.cinemaId = cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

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

	public List<FilmSessionsInHall> getHalls() {
		return halls;
	}

	public void setHalls(List<FilmSessionsInHall> halls) {
		this.halls = halls;
	}

	/**
	 * Appends to whichever list is current, including one that setHalls passed in.
	 */
	public void setHallToList(FilmSessionsInHall hall) {
		halls.add(hall);
	}
}
