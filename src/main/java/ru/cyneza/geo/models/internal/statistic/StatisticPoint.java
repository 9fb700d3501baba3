/*
 * Serializable pair of a date and a count, built through its constructor; it is a plain object,
 * not a JPA entity.
 */
package ru.cyneza.geo.models.internal.statistic;

import java.io.Serializable;
import java.util.Date;

/**
 * Value of a statistic at a date.
 */
public class StatisticPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date date;

	/**
	 * Primitive long, so it cannot be null, unlike date.
	 */
	private long value;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * The only constructor, so every point is created with both values.
	 */
	public StatisticPoint(Date date, long value) {
		this.date = date;
		this.value = value;
	}
}
