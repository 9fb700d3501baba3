/*
 * Carries one film session row: cinema start and end dates, cinema and hall names and IDs, and a
 * session time, filled by InformationOfFilmSessionResultTransformer.
 */
package ru.cyneza.geo.dao.internal.models;

import java.util.Date;

public class InformationOfFilmSession {
	private Date startAtInCinema;
	private Date endAtInCinema;
	private String cinemaName = "";
	private Long cinemaId;
	private Long hsllId;
	private String hallName = "";
	private Date time;

	public Date getStartAtInCinema() {
		return startAtInCinema;
	}

	public void setStartAtInCinema(Date startAt) {
		this.startAtInCinema = startAt;
	}

	public Date getEndAtInCinema() {
		return endAtInCinema;
	}

	public void setEndAtInCinema(Date endAt) {
		this.endAtInCinema = endAt;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	/**
	 * Null is ignored rather than stored, so getCinemaName never returns null; with a null column
	 * the empty-string default, or an earlier value, remains.
	 */
	public void setCinemaName(String cinemaName) {
		if (cinemaName != null){
			this.cinemaName = cinemaName;
		}
	}

	public Long getCinemaId() {
		return cinemaId;
	}

	public void setCinemaId(Long cinemaId) {
		this.cinemaId = cinemaId;
	}

	public Long getHsllId() {
		return hsllId;
	}

	public void setHsllId(Long hsllId) {
		this.hsllId = hsllId;
	}

	public String getHallName() {
		return hallName;
	}

	/**
	 * Same null guard as setCinemaName, so getHallName never returns null.
	 */
	public void setHallName(String hallName) {
		if (hallName != null){
			this.hallName = hallName;
		}
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
