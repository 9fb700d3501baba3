package ru.cyneza.geo.models.internal.statistic;

import java.io.Serializable;

/**
 * Time when a subject was last counted in the current session.
 */
public class SessionStatisticRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private long time;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Only constructor; both values must be given, and the id may be null.
	 */
	public SessionStatisticRecord(Long id, long time) {
		this.id = id;
		this.time = time;
	}
}
