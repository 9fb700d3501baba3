/*
 * GeoObject subclass with no fields of its own.
 */
package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;

/**
 * Country.
 */
@Entity
public class Country extends GeoObject {

	private static final long serialVersionUID = 1L;

}
