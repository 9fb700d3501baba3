/*
 * Abstract entity that adds a target organization and x and y values to a position that carries a
 * file; concrete banner kinds extend it.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;

/**
 * Banner advertisement, optionally pointing to an organization other than the advertiser.
 */
@Entity
public abstract class BannerPosition extends WithFilePosition {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	/**
	 * Boxed Double, so x and y may each be null and are then stored as SQL NULL.
	 */
	private Double x;

	private Double y;

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

}
