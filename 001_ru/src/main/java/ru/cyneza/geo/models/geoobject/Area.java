package ru.cyneza.geo.models.geoobject;

import javax.persistence.Entity;

@Entity
public class Area extends GeoObject {

	private static final long serialVersionUID = 1L;

}
