/*
 * Embeddable value of three free-text strings: town, street and number. They are stored as columns
 * of whichever entity embeds it.
 */
package ru.cyneza.geo.models.market;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Address of a building as the client typed it.
 */
@Embeddable
public class ClientBuilding implements Serializable {

	private static final long serialVersionUID = 1L;

	private String town;

	private String street;

	/**
	 * A string, so house numbers containing letters or slashes are kept exactly as typed.
	 */
	private String number;

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
