package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

/**
 * Banner shown when a search starts, at its numbered position.
 */
@Entity
public abstract class StartSearchBannerPosition extends BannerPosition {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an unset position stays null rather than becoming 0.
	 */
	private Long position;

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

}
