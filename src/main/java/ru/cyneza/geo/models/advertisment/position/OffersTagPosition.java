/*
 * Position entity that may link to one OffersTagConfiguration through the offers_configuration
 * join column.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class OffersTagPosition extends AdvertismentPosition {
	private static final long serialVersionUID = 1L;

	/**
	 * Class-wide numeric value, set to 5, that other code can read.
	 */
	public static long OFFERS_COLOR = 5;

	/**
	 * The many-to-one link is optional by default, so it may be null, and several positions can
	 * share one configuration row.
	 */
	@JoinColumn(name="offers_configuration")
	@ManyToOne
	private OffersTagConfiguration configuration;

	public OffersTagConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(OffersTagConfiguration configuration) {
		this.configuration = configuration;
	}
}
