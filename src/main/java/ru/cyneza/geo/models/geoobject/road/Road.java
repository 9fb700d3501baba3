/*
 * Abstract JPA entity at the base of the road kinds; it adds nothing to GeoObject beyond a serial
 * version.
 */
package ru.cyneza.geo.models.geoobject.road;

import javax.persistence.Entity;

import ru.cyneza.geo.models.geoobject.GeoObject;

@Entity
public abstract class Road extends GeoObject {
	
	private static final long serialVersionUID = 1L;
		
}
