/*
 * Immutable pair of an advertised organization and its banner image; the constructor fixes both
 * and takes nulls as given.
 */
package ru.cyneza.geo.gui;

import javax.swing.ImageIcon;

import ru.cyneza.geo.models.Organization;

/**
 * Рекламный баннер: картинка и организация, которую он рекламирует.
 */
public class JAdvertisingData {

	private final Organization organization;

	private final ImageIcon image;

	public JAdvertisingData(Organization organization, ImageIcon image) {
		this.organization = organization;
		this.image = image;
	}

	public Organization getOrganization() {
		return organization;
	}

	public ImageIcon getImage() {
		return image;
	}
}
