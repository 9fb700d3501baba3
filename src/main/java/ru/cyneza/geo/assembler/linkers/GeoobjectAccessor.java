/*
 * Keeps its own copy of the geo object list given at construction and returns that same copy to
 * every caller of the getter.
 */
package ru.cyneza.geo.assembler.linkers;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.models.geoobject.GeoObject;

public class GeoobjectAccessor {
	private final List<GeoObject> allGeoobjects;

	public GeoobjectAccessor(List<GeoObject> allGeoobjects) {
		this.allGeoobjects = new ArrayList<GeoObject>(allGeoobjects);
	}

	public List<GeoObject> getAllGeoobjects() {
		return allGeoobjects;
	}

}
