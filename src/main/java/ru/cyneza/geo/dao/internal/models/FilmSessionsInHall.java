/*
 * Groups session times for one hall by name and ID. The list starts empty, and setTimeToList
 * appends to whichever list setTimes last installed, so after setTimes(null) appends throw.
 */
package ru.cyneza.geo.dao.internal.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilmSessionsInHall {

	private String hallName;

	private Long hallId;

	private List<Date> times = new ArrayList<>();

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String name) {
		this.hallName = name;
	}

	public List<Date> getTimes() {
		return times;
	}

	public void setTimes(List<Date> times) {
		this.times = times;
	}

	public void setTimeToList(Date time){
		times.add(time);
	}

	public Long getHallId() {
		return hallId;
	}

	public void setHallId(Long hallId) {
		this.hallId = hallId;
	}
}
