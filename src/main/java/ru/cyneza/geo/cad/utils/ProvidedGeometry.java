/*
 * Pairs one geometry with a list of coordinates selected from it. StandardGeometryProvider fills
 * that list with the vertices lying within a search distance.
 */
package ru.cyneza.geo.cad.utils;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;

public class ProvidedGeometry {

	Geometry<?> geometryOwner;
	/**
	 * Starts empty and may stay empty when no vertex of the owner qualified.
	 */
	List<Coordinate> coordinates;

	public ProvidedGeometry(Geometry<?> geometry) {
		this.geometryOwner = geometry;
		this.coordinates = new ArrayList<Coordinate>();
	}

	public Geometry<?> getGeometryOwner() {
		return geometryOwner;
	}

	public void setGeometryOwner(Geometry<?> geometryOwner) {
		this.geometryOwner = geometryOwner;
	}

	public List<Coordinate> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<Coordinate> coordinates) {
		this.coordinates = coordinates;
	}

}
